/*
 * Inflates a layout resource through the context's LayoutInflater, either detached or attached to
 * a root view.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加载布局.
 */
public class LayoutUtils {

    private LayoutUtils() {
        throw new UnsupportedOperationException("不能初始化LayoutUtils");
    }

    /**
     * 加载布局, 不加到父布局
     */
    public static View inflate(Context context, int layoutId) {
        // With a null root the layout's own width and height attributes are not turned into
        // LayoutParams for the view.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 加载布局并加到 root 中, 返回 root (root 为 null 时返回布局本身)
     */
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        // A non-null root attaches the new view to it; an unknown layoutId throws
        // Resources.NotFoundException.
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}
