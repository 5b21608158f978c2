/*
 * Binds one choice row, made of the option letter badge, the option's HTML content and the
 * clickable container, and tracks whether the row counts as checked. Each status change restyles
 * the badge from the status's drawable and text color. It also updates the checked flag that the
 * parent holder reads when it rebuilds the answer.
 */
package com.pelroria.tikulibrary.view.question.options.choose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.enums.OptionStatusEnum;
import com.pelroria.tikulibrary.inter.IQuestionOptionInfo;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.textview.HtmlTikuTextView;

/**
 * 文件描述： 选择框
 */
public class ChooseOptionItemHolder {
    private TextView optionView;
    private HtmlTikuTextView optionContentView;
    private LinearLayout optionContainerLayout;
    private QuestionBankItemView questionBankItemView;
    private IQuestionOptionInfo optionInfo;
    /**
     * True only while the last status set was CHECKED_STATUS; the correct, mistake and unchecked
     * statuses all clear it.
     */
    private boolean isChecked = false;

    private ChooseOptionItemHolder() {
    }

    public ChooseOptionItemHolder(View optionLayout, IQuestionOptionInfo optionInfo, QuestionBankItemView questionBankItemView, int position) {
        this.optionInfo = optionInfo;
        this.questionBankItemView = questionBankItemView;
        this.optionView = optionLayout.findViewById(R.id.option_view);
        this.optionContainerLayout = optionLayout.findViewById(R.id.option_layout);
        this.optionContentView = optionLayout.findViewById(R.id.option_content_view);
        // The parent's click handler casts this position tag back to an int to find this row.
        this.optionContainerLayout.setTag(position);
        initData();
    }

    private void initData() {
        optionView.setText(optionInfo.getOptionAnswer());
        optionContentView.setHtmlText(optionInfo.getOptionContent());
    }

    public void setOptionStatus(OptionStatusEnum optionStatus) {
        optionView.setBackgroundResource(optionStatus.getDrawableId());
        int textColor = ContextCompat.getColor(optionView.getContext(), optionStatus.getTextColorId());
        optionView.setTextColor(textColor);
        if (optionStatus == OptionStatusEnum.CHECKED_STATUS) {
            isChecked = true;
            // When the question view shows no commit button, a checked row stops taking taps, so a
            // choice cannot be changed by tapping it again; setting another status does not put
            // the handler back.
            if (!questionBankItemView.isShowCommitAnswerView()) {
                optionContainerLayout.setOnClickListener(null);
            }
        } else {
            isChecked = false;
        }
    }

    public void setOptionClickListener(View.OnClickListener listener) {
        // The handler is attached only in answer-making state; otherwise any earlier handler is
        // removed.
        if (isMakeQuestion()) {
            optionContainerLayout.setOnClickListener(listener);
        } else {
            optionContainerLayout.setOnClickListener(null);
        }
    }

    public IQuestionOptionInfo getOptionInfo() {
        return optionInfo;
    }

    public String getOptionAnswer() {
        if (optionInfo != null) {
            return optionInfo.getOptionAnswer();
        }
        return null;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isMakeQuestion() {
        return questionBankItemView.isMakeQuestion();
    }
}
