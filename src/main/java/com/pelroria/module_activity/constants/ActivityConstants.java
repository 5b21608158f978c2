/*
 * Keys naming where an activity was clicked; ActivityManager passes one to the click analytics
 * event, as SplashDataModel does with SPLASH_ACTIVITY.
 */
package com.pelroria.module_activity.constants;

public class ActivityConstants {
    /**
     * 闪屏页面活动
     */
    public static final String SPLASH_ACTIVITY = "SPLASH_ACTIVITY";
    /**
     * 首页的banner
     */
    public static final String HOME_BANNER_ACTIVITY = "HOME_BANNER_ACTIVITY";
    /**
     * 自定义活动(消息中心)
     */
    public static final String NOTICE_LIST_ACTIVITY = "NOTICE_LIST_ACTIVITY";
}
