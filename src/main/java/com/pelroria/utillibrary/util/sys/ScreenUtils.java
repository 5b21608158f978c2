/*
 * Reads the screen size in pixels from the Context's resource DisplayMetrics, so the values follow
 * that Context's current configuration, such as its orientation.
 */
package com.pelroria.utillibrary.util.sys;

import android.content.Context;

/**
 * 屏幕尺寸(像素).
 */
public class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("不能初始化ScreenUtils");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
