/*
 * Base for option holders: init stores the item view and the context, question info and bank view
 * it exposes in protected fields for subclasses, and returns this so calls can chain.
 */
package com.pelroria.tikulibrary.view.question.options.inter;

import android.content.Context;

import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.QuestionBankView;

public abstract class BaseOptionHolder implements IOptionHolder {
    protected Context context;
    protected IQuestionContentInfo questionInfo;
    protected QuestionBankView questionBankView;
    protected QuestionBankItemView questionItemView;

    @Override
    public IOptionHolder init(QuestionBankItemView questionView) {
        this.questionItemView = questionView;
        this.context = questionView.getContext();
        this.questionInfo = questionView.getQuestionInfo();
        this.questionBankView = questionView.getQuestionBankView();
        return this;
    }

    @Override
    public IOptionHolder initAnswer(String myAnswer, String correctAnswer) {
        return this;
    }

    @Override
    public String getAnswer() {
        return null;
    }
}
