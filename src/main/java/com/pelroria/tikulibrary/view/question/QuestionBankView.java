/*
 * Builds a paged quiz screen: it inflates a layout holding a title, a countdown, a ViewPager2 of
 * questions, an "n/total" indicator and a bottom bar, and it owns an answer-sheet popup and a
 * catalog popup that receive a reference back to this view. The constructors run initView,
 * initData and setListener in that order, so the child views exist before the popups and the page
 * callback use them. The caller then binds questions with initData(list, name, id, mode). The
 * shared currentQuestionIndex is moved by page callbacks, by nextQuestion and previousQuestion,
 * and by setCurrentQuestionPosition. The countdown methods act only in EXAMINATION mode.
 */
package com.pelroria.tikulibrary.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.adapter.QuestionItemPagerAdapter;
import com.pelroria.tikulibrary.enums.AnswerStatus;
import com.pelroria.tikulibrary.enums.FirstLastStatus;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.inter.OnQuestionBankListener;
import com.pelroria.tikulibrary.utils.EmptyUtils;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.utils.StringUtils;
import com.pelroria.tikulibrary.view.popup.AnswerSheetPopup;
import com.pelroria.tikulibrary.view.popup.CatalogPopup;

import java.util.List;

/**
 * 题目模板
 */
public class QuestionBankView extends LinearLayout {

    private ViewPager2 questionBankContainer;
    private List<IQuestionContentInfo> questionBankInfos;
    private QuestionItemPagerAdapter questionItemPagerAdapter;

    /**
     * Index of the question being shown; the indicator, the bottom bar, getDoingQuestionBank and
     * updateAnswerSheet all read it.
     */
    private int currentQuestionIndex = 0;
    private OnQuestionBankListener onQuestionBankListener;
    private String questionName;
    private TextView questionNameView;
    /**
     * Goes false when a drag starts and true once the pager settles or an idle event has been
     * handled, so a drag that ends without a page change can be recognised.
     */
    private boolean isScrolled = false;
    /**
     * True when the caller supplied a non-empty title; only when it is false does the title follow
     * each selected question's knowledge names.
     */
    private boolean isDeliveryName = true;

    private CountDownView countDownView;
    private TextView questionIndicatorView;
    private AnswerSheetPopup answerSheetPopup;
    private CatalogPopup catalogPopup;
    private QuestionBankBottomView questionBankBottomView;

    private MakeQuestionMode makeQuestionMode;

    public QuestionBankView(Context context) {
        this(context, null);
    }

    public QuestionBankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionBankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        LayoutUtils.inflate(getContext(), R.layout.layout_question_bank, this);
        countDownView = findViewById(R.id.count_down_view);
        questionNameView = findViewById(R.id.question_name_view);
        questionBankContainer = findViewById(R.id.question_bank_container);
        questionIndicatorView = findViewById(R.id.question_indicator_view);
        questionBankBottomView = findViewById(R.id.question_bank_bottom_view);
    }

    private void initData() {
        questionBankBottomView.setQuestionBankView(this);
        // Keeps up to five pages on each side of the current one built, so nearby questions keep
        // their views while the user swipes.
        questionBankContainer.setOffscreenPageLimit(5);
        catalogPopup = CatalogPopup.newInstance(getContext()).setQuestionBankView(this);
        answerSheetPopup = AnswerSheetPopup.newInstance(getContext()).setQuestionBankView(this);
    }

    private void setListener() {
        questionBankContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With no delivered title, the title shows the knowledge names of the newly
                // selected question, and only when there is a list to read from.
                if (!isDeliveryName && EmptyUtils.isListNotEmpty(questionBankInfos)) {
                    IQuestionContentInfo questionBankInfo = questionBankInfos.get(position);
                    String knowledgeNames = questionBankInfo.getKnowledgeNames();
                    questionNameView.setText(knowledgeNames);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Updates the index and indicator on every scroll frame. The position here is the
                // leftmost visible page, so during a backward drag the index moves to the previous
                // page as soon as the drag begins.
                setIndicatorValue(position);
            }

            @Override
            // 1 开始滑动 2 滑动中... 0滑动结束
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                switch (state) {
                    case ViewPager2.SCROLL_STATE_IDLE:
                        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
                            int size = questionBankInfos.size();
                            int currentItem = questionBankContainer.getCurrentItem();
                            // An idle state with isScrolled still false means the drag ended
                            // without settling, so the user tried to swipe past an end. Example:
                            // with 10 questions on index 9, nextQuestion finds 9+1 < 10 false and
                            // reports LAST_QUESTION. With a single question, index 0 is also
                            // size-1, so only the last-question branch runs.
                            if (currentItem == size - 1 && !isScrolled) {
                                nextQuestion();
                            } else if (currentItem == 0 && !isScrolled) {
                                previousQuestion();
                            }
                            // Set so that later idle events with no new drag do not report the end
                            // again.
                            isScrolled = true;
                        }
                        break;
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                        isScrolled = false;
                        break;
                    case ViewPager2.SCROLL_STATE_SETTLING:
                        isScrolled = true;
                        break;
                }
            }
        });
    }

    public void initData(List<IQuestionContentInfo> questionBankInfos, String questionName, String makeQuestionId, MakeQuestionMode makeQuestionMode) {
        this.questionName = questionName;
        // An empty or null name makes the title follow the current question instead.
        this.isDeliveryName = !StringUtils.isEmpty(questionName);
        this.makeQuestionMode = makeQuestionMode;
        this.questionBankInfos = questionBankInfos;

        // A new adapter is made on each call and receives whatever listener is set at that moment,
        // so setOnQuestionBankListener must be called before this method for the pages to get it.
        questionItemPagerAdapter = new QuestionItemPagerAdapter(getContext(), this);
        questionBankContainer.setAdapter(questionItemPagerAdapter);
        questionItemPagerAdapter.setQuestionBankInfos(questionBankInfos);
        questionItemPagerAdapter.setOnQuestionBankListener(onQuestionBankListener);
        // Resets currentQuestionIndex to 0 and, for a non-empty list, shows question 0 in the
        // indicator and bottom bar before any jump below.
        setIndicatorValue(0);
        answerSheetPopup.setAnswerSheetData(questionBankInfos);
        answerSheetPopup.switchMode(makeQuestionMode);
        questionNameView.setText(questionName);
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            setIndicatorValue(currentQuestionIndex, questionBankInfos.size());
            // Jumps without animation to the first question whose id equals makeQuestionId. If
            // none matches, the pager stays at index 0.
            if (!StringUtils.isEmpty(makeQuestionId)) {
                int size = questionBankInfos.size();
                for (int i = 0; i < size; i++) {
                    if (makeQuestionId.equals(questionBankInfos.get(i).getQuestionId())) {
                        setCurrentQuestionPosition(i, false);
                        break;
                    }
                }
            } else {
                setCurrentQuestionPosition(0, false);
            }
        }
    }

    /**
     * Forwards the listener to the countdown and the bottom bar. An adapter that already exists
     * keeps its earlier listener.
     */
    public void setOnQuestionBankListener(OnQuestionBankListener onQuestionBankListener) {
        this.onQuestionBankListener = onQuestionBankListener;
        countDownView.setOnQuestionBankListener(onQuestionBankListener);
        questionBankBottomView.setOnQuestionBankListener(this.onQuestionBankListener);
    }

    /**
     * 点击下一个
     */
    public void nextQuestion() {
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            // Moves forward only while a next question exists. Example: with 5 questions, index 3
            // moves to 4, but index 4 reports LAST_QUESTION instead.
            if (currentQuestionIndex + 1 < questionBankInfos.size()) {
                currentQuestionIndex++;
                questionBankContainer.setCurrentItem(currentQuestionIndex);
            } else {
                if (onQuestionBankListener != null) {
                    onQuestionBankListener.onFirstLastQuestion(FirstLastStatus.LAST_QUESTION);
                }
            }
        }
    }

    /**
     * 上一个
     */
    public void previousQuestion() {
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            // At index 0 there is nothing before it, so the FIRST_QUESTION status is sent to the
            // listener instead.
            if (currentQuestionIndex > 0) {
                currentQuestionIndex--;
                questionBankContainer.setCurrentItem(currentQuestionIndex);
            } else {
                if (onQuestionBankListener != null) {
                    onQuestionBankListener.onFirstLastQuestion(FirstLastStatus.FIRST_QUESTION);
                }
            }
        }
    }

    /**
     * 获取正确的数目
     */
    public int getCorrectNumber() {
        // Counts questions whose status is CORRECT; a null or empty list gives 0.
        int result = 0;
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            for (IQuestionContentInfo questionBankInfo : questionBankInfos) {
                AnswerStatus answerStatus = questionBankInfo.getAnswerStatus();
                if (AnswerStatus.CORRECT == answerStatus) {
                    result++;
                }
            }
        }
        return result;
    }

    public List<IQuestionContentInfo> getQuestionBankInfos() {
        return questionBankInfos;
    }

    /**
     * 获取当前正在做的题目
     */
    public <T extends IQuestionContentInfo> T getDoingQuestionBank() {
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            // The cast is unchecked, so a caller asking for a subtype that the stored item is not
            // gets a ClassCastException where it assigns the result.
            return (T) questionBankInfos.get(getCurrentQuestionIndex());
        }
        return null;
    }

    /**
     * 滑动更新数据
     */
    public void setIndicatorValue(int index) {
        // The index is stored even when the list is empty. With items present it must be within
        // range, because get(index) throws otherwise.
        currentQuestionIndex = index;
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            setIndicatorValue(currentQuestionIndex, questionBankInfos.size());
            questionBankBottomView.updateView(questionBankInfos.get(index));
        }
    }

    /**
     * 页面item切换
     */
    public void setCurrentQuestionPosition(int index) {
        setCurrentQuestionPosition(index, true);
    }

    /**
     * 页面item切换
     */
    public void setCurrentQuestionPosition(int index, boolean isSmoothScroll) {
        try {
            // The index is stored before the pager moves. Any exception from setCurrentItem is
            // caught and ignored, leaving the index at the new value.
            currentQuestionIndex = index;
            questionBankContainer.setCurrentItem(index, isSmoothScroll);
        } catch (Exception e) {

        }
    }

    /**
     * 更新答题卡数据
     */
    public void updateAnswerSheet(IQuestionContentInfo questionBankInfo) {
        if (answerSheetPopup != null) {
            // Uses the current index, so this should run while the changed question is still the
            // one shown.
            answerSheetPopup.updateAnswerSheet(getCurrentQuestionIndex(), questionBankInfo);
        }
    }

    /**
     * 设置指示器的值
     */
    public void setIndicatorValue(int position, int questionSize) {
        // Shows a 1-based position, so position 2 of 10 displays "3/10", and also passes the
        // position to the answer sheet.
        questionIndicatorView.setText((position + 1) + "/" + questionSize);
        if (answerSheetPopup != null) {
            answerSheetPopup.setCurrentQuestionIndex(position);
        }
    }

    public CatalogPopup getCatalogPopup() {
        return catalogPopup;
    }

    public AnswerSheetPopup getAnswerSheetPopup() {
        return answerSheetPopup;
    }

    public int getCurrentQuestionIndex() {
        return currentQuestionIndex;
    }

    /**
     * Host lifecycle hooks; they pause or stop the countdown, and only in EXAMINATION mode.
     */
    public void onPause() {
        pauseExam();
    }

    public void onDestroy() {
        stopExam();
    }

    public QuestionBankBottomView getQuestionBankBottomView() {
        return questionBankBottomView;
    }

    public OnQuestionBankListener getOnQuestionBankListener() {
        return onQuestionBankListener;
    }

    public void setCountDownMinute(Integer countDownMinute) {
        // A null minute count stops and hides the countdown; otherwise the countdown is shown and
        // started with that many minutes.
        if (countDownMinute != null) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.startCountDown(countDownMinute);
        } else {
            countDownView.stopCountDown();
            countDownView.setVisibility(View.GONE);
        }
    }

    //关闭考试
    public void stopExam() {
        if (MakeQuestionMode.EXAMINATION == makeQuestionMode && countDownView != null) {
            countDownView.stopCountDown();
        }
    }

    //暂停考试
    public void pauseExam() {
        if (MakeQuestionMode.EXAMINATION == makeQuestionMode && countDownView != null) {
            countDownView.pauseCountDown();
        }
    }

    //继续考试
    public void continueExam() {
        if (MakeQuestionMode.EXAMINATION == makeQuestionMode && countDownView != null) {
            countDownView.continueCountDown();
        }
    }

    //获取考试当前的时间
    public long getCurrentTime() {
        // Reads the countdown's current time in any mode.
        return countDownView.getCurrentTime();
    }

    public int getUnCheckedNumber() {
        return answerSheetPopup.getUnCheckedNumber();
    }

    public MakeQuestionMode getMakeQuestionMode() {
        return makeQuestionMode;
    }

    public void setMakeQuestionMode(MakeQuestionMode makeQuestionMode) {
        this.makeQuestionMode = makeQuestionMode;
        // Unlike initData, this also switches the bottom bar's mode.
        answerSheetPopup.switchMode(makeQuestionMode);
        questionBankBottomView.switchMode(makeQuestionMode);
    }

    /**
     * 重置答题
     */
    public void resetMakeQuestion() {
        // The adapter is only null before initData runs, and the list is only set there too, so a
        // non-empty list means the adapter exists.
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            for (IQuestionContentInfo questionBankInfo : questionBankInfos) {
                questionBankInfo.clearMakeRecord();
            }
            // Scrolls smoothly back to the first question, then redraws every page so the cleared
            // records show.
            setCurrentQuestionPosition(0);
            questionItemPagerAdapter.notifyDataSetChanged();
        }
    }

    public void notifyPageAdapter() {
        // Guards calls made before initData has created the adapter.
        if (questionItemPagerAdapter != null) {
            questionItemPagerAdapter.notifyDataSetChanged();
        }
    }
}
