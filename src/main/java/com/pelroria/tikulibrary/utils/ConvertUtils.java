/*
 * Converts dp values to pixels using the display density.
 */
package com.pelroria.tikulibrary.utils;

import android.content.Context;

/**
 * 题库内部用的单位换算
 */
public class ConvertUtils {

    private ConvertUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * dp 转 px, 四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28px.
        return (int) (dpValue * scale + 0.5f);
    }
}
