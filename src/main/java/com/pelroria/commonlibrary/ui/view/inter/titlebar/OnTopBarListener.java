package com.pelroria.commonlibrary.ui.view.inter.titlebar;

import android.view.View;

/**
 * Clicks on the three parts of a title bar. A true from onLeftLayoutClick lets the title bar go on
 * with its default left action.
 */
public interface OnTopBarListener {

    boolean onLeftLayoutClick(View view);

    void onRightLayoutClick(View view);

    void onCenterLayoutClick(View view);
}
