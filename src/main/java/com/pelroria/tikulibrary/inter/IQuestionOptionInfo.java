package com.pelroria.tikulibrary.inter;

/**
 * One choice of a question. isCorrect marks choices that are part of the right answer.
 */
public interface IQuestionOptionInfo {

    /**
     * 答案选项id
     *
     * @return
     */
    String getOptionId();

    /**
     * 答案选项内容
     *
     * @return
     */
    String getOptionContent();

    /**
     * 答案选项
     *
     * @return
     */
    String getOptionAnswer();

    /**
     * 是否是正确的选项
     * @return
     */
    boolean isCorrect();
}
