/*
 * Converts dp and sp sizes to whole pixels using the density values in the context's display
 * metrics.
 */
package com.pelroria.utillibrary.util;

import android.content.Context;

/**
 * 尺寸换算.
 */
public class ConvertUtils {

    private ConvertUtils() {
        throw new UnsupportedOperationException("不能初始化ConvertUtils");
    }

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // is 27.5 + 0.5 = 28px.
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also follows the user's font size setting, so text sizes scale with it.
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
