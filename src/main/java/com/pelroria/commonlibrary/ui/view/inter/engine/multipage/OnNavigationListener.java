package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

/**
 * Clicks on the tabs of a page navigation indicator.
 */
public interface OnNavigationListener {

    void onNavigationClick(int position);

    void onNavigationDoubleClick(int position);
}
