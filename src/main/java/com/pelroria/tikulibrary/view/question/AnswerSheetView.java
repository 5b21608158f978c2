/*
 * Answer-sheet panel that lists questions in a six-column grid, with one header cell per answer
 * type, and shows correct, mistake and unanswered counts with a progress bar. setAnswerSheetData
 * rebuilds the grid and the counts from scratch, and updateAnswerSheet then adds one question's
 * new status; both refresh the count views through initStatusNumber. switchMode picks which count
 * and prompt layouts show and sets the bottom button label. A click on that button notifies the
 * QuestionBankView's listener, dismisses the owning popup and calls this view's own listener.
 */
package com.pelroria.tikulibrary.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.adapter.AnswerSheetAdapter;
import com.pelroria.tikulibrary.entity.AnswerSheetInfo;
import com.pelroria.tikulibrary.enums.AnswerStatus;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.enums.QuestionView;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.inter.OnAnswerSheetListener;
import com.pelroria.tikulibrary.utils.EmptyUtils;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.view.popup.AnswerSheetPopup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnswerSheetView extends LinearLayout implements View.OnClickListener{

    private QuestionBankView questionBankView;
    /**
     * The grid's RecyclerView, not this view.
     */
    private RecyclerView answerSheetView;

    private AnswerSheetAdapter answerSheetAdapter;
    private LinearLayout answerSheetHeaderLayout;
    private TextView correctQuestionView, mistakeQuestionView, unCheckedQuestionView, checkedQuestionView;
    private TextView answerBottomView, makeRateView;
    private ProgressBar makeRateProgressBar;

    private View checkedNumberLayout, defaultPromptLayout, paperPromptLayout, defaultNumberLayout;

    /**
     * Running counts that initStatusNumber displays; statuses other than CORRECT and MISTAKE count
     * toward neither, so they end up counted as unanswered.
     */
    private int totalNumber = 0, correctNumber = 0, mistakeNumber = 0;

    private OnAnswerSheetListener onAnswerSheetListener;
    /**
     * Null until switchMode is called; while it is null, initStatusNumber takes the
     * non-examination branch.
     */
    private MakeQuestionMode makeQuestionMode;
    /**
     * Popup hosting this sheet, set by AnswerSheetPopup so the bottom button can dismiss it.
     */
    private AnswerSheetPopup answerSheetPopup;

    public AnswerSheetView(Context context) {
        this(context, null);
    }

    public AnswerSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayout();
        initView();
        initData();
        setListener();
    }

    private void setLayout(){
        View view = LayoutUtils.inflate(getContext(), R.layout.layout_answer_sheet);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);
    }

    private void initView(){
        answerSheetView = findViewById(R.id.answer_sheet_view);

        checkedNumberLayout = findViewById(R.id.checked_number_layout);
        defaultPromptLayout = findViewById(R.id.default_answer_sheet_prompt_layout);
        paperPromptLayout = findViewById(R.id.paper_answer_sheet_prompt_layout);
        defaultNumberLayout = findViewById(R.id.default_answer_sheet_number_layout);

        makeRateView = findViewById(R.id.make_rate_text);
        makeRateProgressBar = findViewById(R.id.make_rate_progressbar);

        correctQuestionView = findViewById(R.id.correct_question_view);
        mistakeQuestionView = findViewById(R.id.mistake_question_view);
        unCheckedQuestionView = findViewById(R.id.un_checked_question_view);
        checkedQuestionView = findViewById(R.id.checked_question_view);
        answerBottomView = findViewById(R.id.answer_bottom_view);


        answerSheetHeaderLayout = findViewById(R.id.answer_sheet_header_layout);
    }

    private void initData(){
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        answerSheetView.setLayoutManager(layoutManager);
        answerSheetAdapter = new AnswerSheetAdapter(getContext(), this);
        answerSheetView.setAdapter(answerSheetAdapter);
    }

    private void setListener(){
        answerBottomView.setOnClickListener(this);
    }

    public void addHeaderView(int headerViewResId){
        View view = LayoutUtils.inflate(getContext(), headerViewResId);
        // Index 0 puts each new header view above the ones added before it.
        answerSheetHeaderLayout.addView(view, 0);
    }

    public void setAnswerSheetData(List<IQuestionContentInfo> questionBankInfos){
        // A null or empty list changes nothing and leaves the previous grid and counts in place.
        if (EmptyUtils.isListNotEmpty(questionBankInfos)) {
            totalNumber = questionBankInfos.size();
            mistakeNumber = 0;
            correctNumber = 0;

            // LinkedHashMap keeps answer types in the order they first appear, which becomes the
            // section order in the grid.
            Map<String, List<AnswerSheetInfo>> typeQuestionMaps = new LinkedHashMap<>();

            for (int i = 0; i < questionBankInfos.size(); i++) {
                IQuestionContentInfo questionBankInfo = questionBankInfos.get(i);
                String answerTypeName = questionBankInfo.getAnswerType().getName();

                List<AnswerSheetInfo> answerSheetInfos = typeQuestionMaps.get(answerTypeName);
                if (EmptyUtils.isListEmpty(answerSheetInfos)) {
                    answerSheetInfos = new ArrayList<>();
                }

                // Each entry keeps its position in the input list as its index and shows position
                // + 1 as its label, so the numbering follows input order even when types
                // interleave.
                answerSheetInfos.add(new AnswerSheetInfo(i, String.valueOf(i + 1), false, questionBankInfo));

                typeQuestionMaps.put(answerTypeName, answerSheetInfos);

                AnswerStatus answerStatus = questionBankInfo.getAnswerStatus();

                if (AnswerStatus.NOT_ANSWER != answerStatus) {
                    if (AnswerStatus.CORRECT == answerStatus){
                        correctNumber++;
                    }else if (AnswerStatus.MISTAKE == answerStatus){
                        mistakeNumber++;
                    }
                }
            }

            initStatusNumber();

            // Flattens the groups into one list, with a header entry of index -1 before each
            // type's questions. For types A, B, A the result is header A, 1, 3, header B, 2.
            List<AnswerSheetInfo> answerSheetInfos = new ArrayList<>();
            if (!typeQuestionMaps.isEmpty()) {
                for (String answerType : typeQuestionMaps.keySet()) {
                    List<AnswerSheetInfo> sheetInfos = typeQuestionMaps.get(answerType);
                    answerSheetInfos.add(new AnswerSheetInfo(-1, answerType, true, null));
                    answerSheetInfos.addAll(sheetInfos);
                }
            }

            answerSheetAdapter.setAnswerSheetInfos(answerSheetInfos);
        }
    }

    public void setCurrentQuestionIndex(int currentQuestionIndex) {
        answerSheetAdapter.setCurrentQuestionIndex(currentQuestionIndex);
    }

    public void updateAnswerSheet(int currentQuestionIndex, IQuestionContentInfo questionInfo){
        // Header entries carry index -1, so a non-negative currentQuestionIndex only matches a
        // question entry.
        List<AnswerSheetInfo> answerSheetInfos = answerSheetAdapter.getAnswerSheetInfos();
        if (EmptyUtils.isListNotEmpty(answerSheetInfos)) {
            for (AnswerSheetInfo answerSheetInfo : answerSheetInfos) {
                // Stops at the first entry whose index matches. If none matches, the counts stay
                // as they are but the views are still refreshed.
                if (answerSheetInfo.getIndex() == currentQuestionIndex) {
                    // The new status is added to the running counts; NOT_ANSWER adds nothing.
                    AnswerStatus answerStatus = questionInfo.getAnswerStatus();
                    if (AnswerStatus.NOT_ANSWER != answerStatus) {
                        if (AnswerStatus.CORRECT == answerStatus){
                            correctNumber++;
                        }else if (AnswerStatus.MISTAKE == answerStatus){
                            mistakeNumber++;
                        }
                    }
                    // The entry gets the new question info before the grid is redrawn below.
                    answerSheetInfo.setQuestionBankInfo(questionInfo);
                    break;
                }
            }

            initStatusNumber();
            answerSheetAdapter.notifyDataSetChanged();
        }
    }

    private void initStatusNumber(){
        // Examination mode shows one answered total instead of separate correct and mistake
        // counts.
        if (MakeQuestionMode.EXAMINATION == makeQuestionMode){
            checkedQuestionView.setText(String.valueOf(correctNumber + mistakeNumber));
        }else {
            correctQuestionView.setText(String.valueOf(correctNumber));
            mistakeQuestionView.setText(String.valueOf(mistakeNumber));
        }

        unCheckedQuestionView.setText(String.valueOf(getUnCheckedNumber()));

        //已答题数占总题数的百分比
        float makeRate = ((float) (correctNumber + mistakeNumber) / totalNumber) * 100;
        // The float division avoids integer truncation: 7 answered of 20 gives 0.35 * 100 = 35
        // before the cast to int. After setAnswerSheetData, totalNumber is positive, since it only
        // takes the size of a non-empty list.
        makeRateProgressBar.setProgress((int)makeRate);

        // Shows the answered count over the total, for example 7/20.
        makeRateView.setText(correctNumber + mistakeNumber + "/" + totalNumber);
    }

    public void switchMode(MakeQuestionMode makeQuestionMode){
        // This does not refresh the count views, so call it before setAnswerSheetData if the first
        // counts shown should match the mode.
        this.makeQuestionMode = makeQuestionMode;

        answerSheetAdapter.setMakeQuestionMode(makeQuestionMode);

        // Examination replaces the correct and mistake counts and the default prompt with the
        // answered count and the paper prompt, and chapter exercise switches them back. Watch mode
        // only hides the bottom button and the header. A mode outside these three leaves every
        // layout as it was.
        if (MakeQuestionMode.EXAMINATION == makeQuestionMode){
            defaultNumberLayout.setVisibility(GONE);
            defaultPromptLayout.setVisibility(GONE);
            checkedNumberLayout.setVisibility(VISIBLE);
            paperPromptLayout.setVisibility(VISIBLE);

            answerBottomView.setText("交卷");
        }else if (MakeQuestionMode.CHAPTER_EXERCISE == makeQuestionMode){
            checkedNumberLayout.setVisibility(GONE);
            paperPromptLayout.setVisibility(GONE);
            defaultNumberLayout.setVisibility(VISIBLE);
            defaultPromptLayout.setVisibility(VISIBLE);
            answerBottomView.setText("重新做题");
        }else if (MakeQuestionMode.WATCH == makeQuestionMode){
            answerBottomView.setVisibility(GONE);
            answerSheetHeaderLayout.setVisibility(GONE);
        }

        answerSheetAdapter.notifyDataSetChanged();
    }

    public int getUnCheckedNumber(){
        // Everything not counted as correct or mistake, including statuses outside those two.
        return totalNumber - correctNumber - mistakeNumber;
    }

    public int getCorrectNumber() {
        return correctNumber;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.answer_bottom_view == id){
            if (null != questionBankView && null != questionBankView.getOnQuestionBankListener()) {
                // The choice reads the QuestionBankView's mode, not this view's makeQuestionMode
                // field: examination means submitting the paper, and anything else means clearing
                // the question record.
                QuestionView questionView = MakeQuestionMode.EXAMINATION == questionBankView.getMakeQuestionMode() ? QuestionView.SUBMIT_PAPER_VIEW : QuestionView.CLEAR_QUESTION_RECORD_VIEW;

                questionBankView.getOnQuestionBankListener().onQuestionViewClick(questionView, null);
            }

            // Each of the three steps is guarded separately, so a missing listener or popup skips
            // only its own step.
            if (null != answerSheetPopup){
                answerSheetPopup.dismiss();
            }

            if (null != onAnswerSheetListener){
                onAnswerSheetListener.onBottomViewClick(v);
            }
        }
    }

    public AnswerSheetView setQuestionBankView(QuestionBankView questionBankView) {
        this.questionBankView = questionBankView;
        return this;
    }

    public QuestionBankView getQuestionBankView() {
        return questionBankView;
    }

    public AnswerSheetView setAnswerSheetPopup(AnswerSheetPopup answerSheetPopup) {
        this.answerSheetPopup = answerSheetPopup;
        return this;
    }

    public AnswerSheetPopup getAnswerSheetPopup() {
        return answerSheetPopup;
    }

    public TextView getAnswerBottomView() {
        return answerBottomView;
    }

    public OnAnswerSheetListener getOnAnswerSheetListener() {
        return onAnswerSheetListener;
    }

    public void setOnAnswerSheetListener(OnAnswerSheetListener onAnswerSheetListener) {
        this.onAnswerSheetListener = onAnswerSheetListener;
    }
}
