package com.pelroria.tikulibrary.enums;

/**
 * Result of one question, as returned by getAnswerStatus().
 */
public enum AnswerStatus {
    CORRECT, //答对

    MISTAKE,//做错

    NOT_ANSWER;//未做答

}
