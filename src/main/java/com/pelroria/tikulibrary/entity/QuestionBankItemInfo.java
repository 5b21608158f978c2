/*
 * Pairs a question's content with the view that displays it, so code holding one can reach the
 * other. Both fields start null and change only through the setters, which do no checks.
 */
package com.pelroria.tikulibrary.entity;

import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;

public class QuestionBankItemInfo {
    private IQuestionContentInfo questionBankInfo;
    private QuestionBankItemView questionBankItemView;

    public IQuestionContentInfo getQuestionBankInfo() {
        return questionBankInfo;
    }

    public void setQuestionBankInfo(IQuestionContentInfo questionBankInfo) {
        this.questionBankInfo = questionBankInfo;
    }

    public QuestionBankItemView getQuestionBankItemView() {
        return questionBankItemView;
    }

    public void setQuestionBankItemView(QuestionBankItemView questionBankItemView) {
        this.questionBankItemView = questionBankItemView;
    }
}
