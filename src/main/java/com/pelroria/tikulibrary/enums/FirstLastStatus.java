/*
 * Marks the first or the last question, as passed to onFirstLastQuestion.
 */
package com.pelroria.tikulibrary.enums;

public enum FirstLastStatus {
    FIRST_QUESTION,//第一题

    LAST_QUESTION;//最后一题
}
