/*
 * Contract for option holders bound to a question item view; init and initAnswer return the holder
 * for chaining.
 */
package com.pelroria.tikulibrary.view.question.options.inter;

import com.pelroria.tikulibrary.view.question.QuestionBankItemView;

public interface IOptionHolder {
    IOptionHolder init(QuestionBankItemView questionView);

    String getAnswer();

    IOptionHolder initAnswer(String myAnswer, String correctAnswer);
}
