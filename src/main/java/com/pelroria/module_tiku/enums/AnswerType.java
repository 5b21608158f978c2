/*
 * Maps the backend's answer-type codes to the library's QuestionAnswerType.
 * QuestionContentMessage.getAnswerType scans values() for the code that equals its stored type.
 */
package com.pelroria.module_tiku.enums;

import com.pelroria.tikulibrary.enums.QuestionAnswerType;

public enum AnswerType {
    SINGLE_CHOICE("300501", QuestionAnswerType.SINGLE_CHOICE),
    MULTIPLE_CHOICE("300502", QuestionAnswerType.MULTIPLE_CHOICE),
    DETERMINE_OPTION("300503", QuestionAnswerType.DETERMINE_OPTION),
    FILL_BLANKS("300504", QuestionAnswerType.FILL_BLANKS),
    NOUN_EXPLANATION("300505", QuestionAnswerType.NOUN_EXPLANATION),
    REPLY_OPTION("300506", QuestionAnswerType.REPLY_OPTION),
    DISQUALIFY_CHOICE("300507", QuestionAnswerType.DISQUALIFY_CHOICE);

    AnswerType(String value, QuestionAnswerType questionAnswerType) {
        this.value = value;
        this.questionAnswerType = questionAnswerType;
    }
    /**
     * Codes need to be unique. Because the lookup returns the first match in declaration order, a
     * duplicate code would make later constants unreachable.
     */
    private String value;
    private QuestionAnswerType questionAnswerType;

    public String getValue() {
        return value;
    }

    public QuestionAnswerType getQuestionType() {
        return questionAnswerType;
    }
}
