package com.pelroria.tikulibrary.enums;

/**
 * State of an exam session. Declaration order fixes each ordinal().
 */
public enum ExamStatus {
    NOT_STARTED,    //未开始

    EXAM_ING,       //考试中

    EXAM_PAUSE,     //考试暂停

    FINISHED;       //已结束

}
