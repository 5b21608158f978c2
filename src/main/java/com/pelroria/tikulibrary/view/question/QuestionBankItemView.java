/*
 * Renders one question: an HTML title with an answer-type badge, an option area filled by a holder
 * chosen by answer type, a commit button, a correct or wrong mark, the answer area and an
 * analysis. initQuestionBank sets up the question, then initAnswerStatus and initAnswer choose
 * what to show from the mode and the stored answer. Committing reads the answer from the holder,
 * stores it on the question info and redraws through initAnswerStatus. It then tells the listener
 * and updates the QuestionBankView answer sheet. setQuestionBankView must come before
 * initQuestionBank, because initAnswerStatus reads the mode from that view without a null check.
 */
package com.pelroria.tikulibrary.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.enums.AnswerStatus;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.enums.QuestionAnswerType;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.inter.OnQuestionBankListener;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.utils.StringUtils;
import com.pelroria.tikulibrary.view.TikuWebView;
import com.pelroria.tikulibrary.view.question.options.ReplyHolder;
import com.pelroria.tikulibrary.view.question.options.choose.ChooseOptionHolder;
import com.pelroria.tikulibrary.view.question.options.input.InputOptionHolder;
import com.pelroria.tikulibrary.view.question.options.inter.IOptionHolder;
import com.pelroria.tikulibrary.view.textview.HtmlTikuTextView;

import org.json.JSONArray;

public class QuestionBankItemView extends LinearLayout implements View.OnClickListener {

    private TikuWebView questionTitleView;
    private HtmlTikuTextView commonTitleView;
    private TextView commitAnswerView;
    private TextView answerStatusView;
    private HtmlTikuTextView answerAnalysisView;
    private LinearLayout optionsContainerLayout;
    private LinearLayout bottomContainerLayout;

    private OnQuestionBankListener onQuestionBankListener;
    /**
     * Source of the current MakeQuestionMode; read by isMakeQuestion and initAnswerStatus.
     */
    private QuestionBankView questionBankView;
    private IQuestionContentInfo questionBankInfo;
    /**
     * Option area for the current question's answer type; it reads the entered answer and is told
     * the stored and correct answers.
     */
    private IOptionHolder optionHolder;
    private View myAnswerContainer;
    private LinearLayout answerLayout;
    private TextView myAnswerView;
    private TextView referAnswerView;
    private LinearLayout referAnswerContainer;
    private TextView correctAnswerView;
    private LinearLayout judgeAnswerLayout;
    private LinearLayout referAnswerLayout;

    public QuestionBankItemView(Context context) {
        this(context, null);
    }

    public QuestionBankItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionBankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        LayoutUtils.inflate(getContext(), R.layout.layout_question_bank_item, this);
        answerLayout = findViewById(R.id.answer_layout);
        myAnswerView = findViewById(R.id.my_answer_view);
        referAnswerView = findViewById(R.id.refer_answer_view);
        questionTitleView = findViewById(R.id.tiku_title_view);
        commitAnswerView = findViewById(R.id.tiku_commit_answer);
        answerStatusView = findViewById(R.id.answer_status_view);
        correctAnswerView = findViewById(R.id.mistake_answer_view);
        referAnswerLayout = findViewById(R.id.refer_answer_layout);
        judgeAnswerLayout = findViewById(R.id.judge_answer_layout);
        commonTitleView = findViewById(R.id.tiku_common_title_view);
        answerAnalysisView = findViewById(R.id.answer_analysis_view);
        referAnswerContainer = findViewById(R.id.refer_answer_container);
        bottomContainerLayout = findViewById(R.id.tiku_bootom_container);
        optionsContainerLayout = findViewById(R.id.tiku_options_container);
        myAnswerContainer = findViewById(R.id.my_answer_container);
    }

    private void setListener() {
        commitAnswerView.setOnClickListener(this);
        findViewById(R.id.answer_mistake_view).setOnClickListener(this);
        findViewById(R.id.answer_correct_view).setOnClickListener(this);
    }

    private void initData() {
    }

    public void setQuestionBankView(QuestionBankView questionBankView) {
        this.questionBankView = questionBankView;
    }

    public QuestionBankView getQuestionBankView() {
        return questionBankView;
    }

    public void setOnQuestionBankListener(OnQuestionBankListener onQuestionBankListener) {
        this.onQuestionBankListener = onQuestionBankListener;
    }

    public OnQuestionBankListener getOnQuestionBankListener() {
        return onQuestionBankListener;
    }

    /**
     * The answer type's name is shown as a green badge span in front of the title HTML. The option
     * container is emptied before the holder is created, so only views added through addOptionView
     * from then on make up the options. Any type not listed keeps the holder assigned earlier.
     */
    public void initQuestionBank(IQuestionContentInfo questionBank) {
        answerStatusView.setVisibility(View.GONE);
        questionBankInfo = questionBank;
        setHtmlViewValue(commonTitleView, questionBank.getQuestionCommonTitle());
        String answerType = questionBank.getAnswerType().getName();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<span style=\'color: white; font-size: 14px;\n" +
                "    padding: 3px 8px;\n" +
                "    border-radius: 8px 0px 8px 8px; background-color: #2BB956; margin-right: 5px;\'>").append(answerType)
                .append("</span>").append(questionBank.getQuestionTitle());
        questionTitleView.loadHtmlCode(stringBuffer.toString());
        questionTitleView.setVisibility(View.VISIBLE);
        optionsContainerLayout.removeAllViews();
        QuestionAnswerType answerTypeEnum = questionBank.getAnswerType();
        if (QuestionAnswerType.MULTIPLE_CHOICE == answerTypeEnum
                || QuestionAnswerType.SINGLE_CHOICE == answerTypeEnum
                || QuestionAnswerType.DETERMINE_OPTION == answerTypeEnum) {
            optionHolder = ChooseOptionHolder.newInstance().init(this);
        } else if (QuestionAnswerType.FILL_BLANKS == answerTypeEnum) {
            optionHolder = InputOptionHolder.newInstance().init(this);
        } else if (QuestionAnswerType.NOUN_EXPLANATION == answerTypeEnum ||
                QuestionAnswerType.REPLY_OPTION == answerTypeEnum) {
            optionHolder = ReplyHolder.newInstance().init(this);
        }
        // This first visibility can be changed again by initAnswerStatus, which hides the commit
        // button once the question has been judged.
        commitAnswerView.setVisibility(isShowCommitAnswerView() ? View.VISIBLE : View.GONE);
        initAnswerStatus();
    }

    private void setViewText(TextView textView, String value) {
        if (StringUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void setHtmlViewValue(HtmlTikuTextView view, String value) {
        if (StringUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setHtmlText(value);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void addOptionView(View optionView) {
        optionsContainerLayout.addView(optionView);
    }

    public IQuestionContentInfo getQuestionInfo() {
        return questionBankInfo;
    }

    /**
     * 是否作答题目
     */
    public boolean isMakeQuestion() {
        if (null == questionBankInfo) {
            return false;
        }
        // In examination mode a question always counts as open, even after an answer is stored.
        // Other types stay open only while no answer is stored.
        if (MakeQuestionMode.EXAMINATION == questionBankView.getMakeQuestionMode()) {
            return true;
        }
        // A multiple choice holds its picks as the answer before it is committed, so it stays open
        // until it has been judged.
        if (QuestionAnswerType.MULTIPLE_CHOICE == questionBankInfo.getAnswerType()) {
            return AnswerStatus.NOT_ANSWER == questionBankInfo.getAnswerStatus();
        }
        return StringUtils.isEmpty(questionBankInfo.getMyAnswer());
    }

    /**
     * Single choice and determine questions have no commit button; the four types listed here need
     * an explicit commit.
     */
    public boolean isShowCommitAnswerView() {
        if (null == questionBankInfo) {
            return false;
        }
        QuestionAnswerType answerType = questionBankInfo.getAnswerType();
        return null != answerType &&
                (QuestionAnswerType.MULTIPLE_CHOICE == answerType ||
                        QuestionAnswerType.FILL_BLANKS == answerType ||
                        QuestionAnswerType.REPLY_OPTION == answerType ||
                        QuestionAnswerType.NOUN_EXPLANATION == answerType);
    }

    public boolean isShowBottom() {
        if (null == questionBankInfo) {
            return false;
        }
        return !StringUtils.isEmpty(questionBankInfo.getMyAnswer());
    }

    /**
     * 初始化答题状态
     */
    public void initAnswerStatus() {
        // Trace for a chapter exercise, single choice, answered correctly: the bottom is shown,
        // the correct mark appears in the correct colour, the stored answer is shown in that
        // colour and the analysis is shown. With no stored answer outside WATCH mode, the method
        // returns early and the option holder is not told anything.
        boolean isShowBottom = isShowBottom();
        bottomContainerLayout.setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
        MakeQuestionMode mode = questionBankView.getMakeQuestionMode();
        // WATCH mode shows the bottom area even without a stored answer and goes on to fill it.
        if (MakeQuestionMode.WATCH == mode) {
            bottomContainerLayout.setVisibility(View.VISIBLE);
        } else if (!isShowBottom) {
            answerStatusView.setVisibility(View.GONE);
            return;
        }
        String myAnswer = questionBankInfo.getMyAnswer();
        String correctAnswer = questionBankInfo.getCorrectAnswer();
        // Examination hides the mark and the whole bottom area, but still passes the answers to
        // the option holder below.
        if (MakeQuestionMode.EXAMINATION == mode) {
            answerStatusView.setVisibility(View.GONE);
            bottomContainerLayout.setVisibility(View.GONE);
        } else {
            AnswerStatus answerStatus = questionBankInfo.getAnswerStatus();
            if (AnswerStatus.NOT_ANSWER != answerStatus) {
                answerStatusView.setVisibility(View.VISIBLE);
                if (AnswerStatus.CORRECT == answerStatus) {
                    answerStatusView.setText(R.string.icon_tiku_correct_answer);
                    answerStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.correct_color));
                } else {
                    answerStatusView.setText(R.string.icon_tiku_mistake_answer);
                    answerStatusView.setTextColor(ContextCompat.getColor(getContext(), R.color.mistake_color));
                }
                initAnswer();
                String analysis = questionBankInfo.getAnswerAnalysis();
                if (StringUtils.isEmpty(analysis)) {
                    // When the question has no analysis, this placeholder text is shown instead of
                    // hiding the section.
                    analysis = "暂无解析";
                }
                setHtmlViewValue(answerAnalysisView, analysis);
                commitAnswerView.setVisibility(View.GONE);
            } else {
                initAnswer();
                setHtmlViewValue(answerAnalysisView, null);
            }
        }
        if (null != optionHolder) {
            optionHolder.initAnswer(myAnswer, correctAnswer);
        }
    }

    /**
     * Reply-type questions show a reference answer and, while not yet judged, the self-judge
     * buttons. Other types show the stored answer, coloured by correctness, next to the correct
     * answer.
     */
    private void initAnswer() {
        String correctAnswer = questionBankInfo.getCorrectAnswer();
        AnswerStatus answerStatus = questionBankInfo.getAnswerStatus();
        if (isReplyQuestion()) {
            if (QuestionAnswerType.FILL_BLANKS == questionBankInfo.getAnswerType()) {
                try {
                    referAnswerContainer.removeAllViews();
                    // For fill-in-the-blanks the correct answer is a JSON array, one entry per
                    // blank, each shown as a numbered row. For example, ["a","b"] gives the row 1
                    // with a and the row 2 with b. A parse error is swallowed, leaving whatever
                    // rows were added, and the container is still shown.
                    JSONArray correctAnswerArray = new JSONArray(correctAnswer);
                    if(correctAnswerArray.length() > 0) {
                        for (int i = 0, len = correctAnswerArray.length(); i < len; i++) {
                            View optionView = LayoutUtils.inflate(getContext(), R.layout.item_text_option);
                            TextView optionNameView = optionView.findViewById(R.id.option_view);
                            optionNameView.setText(String.valueOf(i + 1));
                            TextView answerView = optionView.findViewById(R.id.option_answer_view);
                            answerView.setText(correctAnswerArray.getString(i));
                            referAnswerContainer.addView(optionView);
                        }
                    }
                } catch (Exception e) {
                }
                referAnswerView.setVisibility(View.GONE);
                referAnswerContainer.setVisibility(View.VISIBLE);
            } else {
                referAnswerView.setText(correctAnswer);
                referAnswerView.setVisibility(View.VISIBLE);
                referAnswerContainer.setVisibility(View.GONE);
            }
            commitAnswerView.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
            referAnswerLayout.setVisibility(View.VISIBLE);
            // The judge buttons only appear before judging; onClick sends their choice to
            // onReplyQuestionConfirm.
            if (AnswerStatus.NOT_ANSWER == answerStatus) {
                judgeAnswerLayout.setVisibility(View.VISIBLE);
            } else {
                judgeAnswerLayout.setVisibility(View.GONE);
            }
        } else {
            boolean isCorrect = AnswerStatus.CORRECT == answerStatus;
            setViewText(myAnswerView, questionBankInfo.getMyAnswer());// 我的答案
            myAnswerView.setTextColor(ContextCompat.getColor(getContext(),
                    isCorrect ? R.color.correct_color : R.color.mistake_color));
            correctAnswerView.setText(correctAnswer);
            answerLayout.setVisibility(View.VISIBLE);
            referAnswerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * These types are judged by the user rather than by comparing strings, so they commit with no
     * correctness value.
     */
    public boolean isReplyQuestion() {
        QuestionAnswerType answerType = questionBankInfo.getAnswerType();
        return QuestionAnswerType.FILL_BLANKS == answerType
                || QuestionAnswerType.REPLY_OPTION == answerType
                || QuestionAnswerType.NOUN_EXPLANATION == answerType;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tiku_commit_answer == viewId) {
            commitAnswer();
        } else {
            if (null != onQuestionBankListener) {
                onQuestionBankListener.onReplyQuestionConfirm(this,
                        questionBankInfo, viewId == R.id.answer_correct_view);
            }
        }
    }

    /**
     * 提交答案
     */
    public void commitAnswer() {
        if (isReplyQuestion()) {
            commitAnswer(null);
        } else {
            // Correctness compares the correct answer with the answer already stored on the
            // question info, not with the holder's current answer read in the overload below.
            commitAnswer(questionBankInfo.getCorrectAnswer().equals(questionBankInfo.getMyAnswer()));
        }
    }

    /**
     * 提交答案
     */
    public void commitAnswer(Boolean isCorrect) {
        // An empty holder answer shows the "请选择答案后提交!" toast and stores nothing. Otherwise the
        // answer and any correctness are written before initAnswerStatus, so the redraw reads the
        // new values.
        if (null == optionHolder) {
            return;
        }
        String myAnswer = optionHolder.getAnswer();
        if (StringUtils.isEmpty(myAnswer)) {
            Toast.makeText(getContext(), "请选择答案后提交!", Toast.LENGTH_SHORT).show();
            return;
        }
        questionBankInfo.setMyAnswer(myAnswer);
        if (null != isCorrect) {
            questionBankInfo.setCorrect(isCorrect);
        }
        initAnswerStatus();
        // onCommitAnswer fires only for auto-judged types. Reply types still update the answer
        // sheet and are later judged through onReplyQuestionConfirm.
        if (null != isCorrect && null != onQuestionBankListener) {
            onQuestionBankListener.onCommitAnswer(this, questionBankInfo, optionHolder);
        }
        if (null != questionBankView) {
            questionBankView.updateAnswerSheet(questionBankInfo);
        }
    }
}
