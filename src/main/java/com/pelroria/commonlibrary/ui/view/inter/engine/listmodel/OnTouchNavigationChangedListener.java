/*
 * A single callback that receives each newly touched letter.
 */
package com.pelroria.commonlibrary.ui.view.inter.engine.listmodel;

/**
 * 字母导航条上触摸到的字母改变
 */
public interface OnTouchNavigationChangedListener {

    void onTouchNavigationChanged(String letter);
}
