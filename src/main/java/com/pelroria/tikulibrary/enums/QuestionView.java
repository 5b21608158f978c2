package com.pelroria.tikulibrary.enums;

/**
 * Description: 做题界面，各项功能
 */
public enum QuestionView {
    /**
     * Identifies the tapped function, passed to onQuestionViewClick.
     */
    COLLECT_VIEW,//收集内容的view

    CATALOG_VIEW,//目录View

    SETTINGS_VIEW,//设置内容

    TAKE_NOTES_VIEW,//笔记内容

    ANSWER_SHEET_VIEW,//答题卡内容

    SUBMIT_PAPER_VIEW,//结束做题(交卷)

    ERROR_CORRECTION_VIEW,//题库纠错

    CLEAR_QUESTION_RECORD_VIEW,//清空做题记录

}
