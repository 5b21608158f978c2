/*
 * Lists the question types, each with a fixed Chinese display label read through getName. The
 * label is set once in the constructor and never changes.
 */
package com.pelroria.tikulibrary.enums;

/**
 * Description:  题型枚举
 */
public enum QuestionAnswerType {

    UNKNOWN("未知"),

    SINGLE_CHOICE("单选题"),//单项选择

    MULTIPLE_CHOICE("多选题"),//多项选择

    DETERMINE_OPTION("判断题"),//判断对错

    FILL_BLANKS("填空题"),//填空的题型

    REPLY_OPTION("问答题"),//回答问题的题型

    NOUN_EXPLANATION("名词解释题"),//名词解释题的题型

    DISQUALIFY_CHOICE("不定项选择题"),//不定几个选项

    ;


    private String name;

    QuestionAnswerType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
