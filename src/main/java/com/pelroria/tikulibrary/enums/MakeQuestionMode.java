package com.pelroria.tikulibrary.enums;

/**
 * Description:  做题模式
 */
public enum MakeQuestionMode {
    /**
     * Question mode. The listener's onCommitAnswer acts according to the mode.
     */
    WATCH,                  //观察模式
    EXERCISE,               //随机练习
    EXAMINATION,            //模拟考试
    CHAPTER_EXERCISE;       //章节练习

}
