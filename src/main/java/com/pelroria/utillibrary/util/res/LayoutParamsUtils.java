/*
 * Builds LinearLayout and RelativeLayout params from sizes in dp, converting through ConvertUtils
 * with the context held since creation.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelroria.utillibrary.util.ConvertUtils;

/**
 * 生成布局参数. 宽高的正数按 dp 换算成像素, MATCH_PARENT/WRAP_CONTENT(负数)和 0 原样使用.
 */
public class LayoutParamsUtils {
    private final Context mContext;

    private LayoutParamsUtils(Context context) {
        this.mContext = context;
    }

    public static LayoutParamsUtils newInstance(Context context) {
        return new LayoutParamsUtils(context);
    }

    public LinearLayout.LayoutParams getLinearLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(toPx(width), toPx(height));
    }

    public RelativeLayout.LayoutParams getRelativeLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(toPx(width), toPx(height));
    }

    private int toPx(int size) {
        // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so only positive sizes are treated as dp and
        // 0 stays 0 pixels; 100 at density 3 becomes 300.
        return size > 0 ? ConvertUtils.dp2px(mContext, size) : size;
    }
}
