/*
 * Interface for factories that build the loading dialog, the reload or status view and a title
 * bar, each from a Context.
 */
package com.pelroria.commonlibrary.config.inter.base;

import android.content.Context;

import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;

public interface IBaseModelViewConfig {
    ILoadDialog initLoadDialog(Context context);

    IReloadView initStatusView(Context context);

    /**
     * Takes an existing title bar and the left, center and right strings, and returns the title
     * bar to use.
     */
    ITitleBarView initTitleBarView(Context context, ITitleBarView titleBarView, String leftBG, String center, String rightBG);
}
