/*
 * Sets up a letter navigation bar: its letters, a view that echoes the touched letter, and a
 * listener for letter changes.
 */
package com.pelroria.commonlibrary.ui.view.inter.engine.listmodel;

import android.widget.TextView;

/**
 * 列表的字母导航条
 */
public interface INavigationView {

    /**
     * 触摸时在中间显示当前字母的视图
     */
    void setDialogView(TextView dialogView);

    void setCharArray(String[] charArray);

    void setOnTouchNavigationChangedListener(OnTouchNavigationChangedListener listener);
}
