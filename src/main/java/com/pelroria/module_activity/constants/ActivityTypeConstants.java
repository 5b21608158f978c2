/*
 * Integer codes for ActivityInfo.getType(); ActivityManager opens a web page only for
 * WEB_PAGE_ACTIVITY and navigates nowhere for the other codes.
 */
package com.pelroria.module_activity.constants;

public class ActivityTypeConstants {
    public static final int ORDINARY_ACTIVITY = 1;

    public static final int WEB_PAGE_ACTIVITY = 2;
    /**
     * 试卷列表
     */
    public static final int EXAM_PAPER_LIST_ACTIVITY = 31;
    /**
     * 试卷详情
     */
    public static final int EXAM_PAPER_DETAIL_ACTIVITY = 32;
}
