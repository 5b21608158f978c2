/*
 * Static helpers for inflating layouts and for reading the screen size in pixels from the default
 * display. The private constructor throws, so the class is only used through its static methods.
 */
package com.pelroria.tikulibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Description:  获取资源的工具类
 */
public class LayoutUtils {
    public static final String TAG = LayoutUtils.class.getName();

    private LayoutUtils() {
        throw new UnsupportedOperationException("不能初始化LayoutUtils");
    }

    /**
     * 获取View，该View没有父布局
     * @param context
     * @param layoutId
     * @return
     */
    public static View inflate(Context context, int layoutId){
        LayoutInflater mInflater = LayoutInflater.from(context);
        // With a null root, the inflated view is attached nowhere, and the layout_width and
        // layout_height of its top element are not turned into layout params.
        return mInflater.inflate(layoutId, null);
    }

    /**
     * 获取view对象，并将该view对象add到ViewGroup中
     * @param context
     * @param layoutId
     * @param root
     * @return
     */
    public static View inflate(Context context, int layoutId, ViewGroup root){
        LayoutInflater mInflater = LayoutInflater.from(context);
        // A non-null root attaches the inflated view to root, and the returned view is then root
        // itself, not the inflated child.
        return mInflater.inflate(layoutId, root);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

}
