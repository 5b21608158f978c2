package com.pelroria.commonlibrary.ui.view.loadview;

/**
 * A loading dialog with a changeable message (LoadDialog, or one made by IOverallConfig).
 */
public interface ILoadDialog {

    ILoadDialog setMessage(CharSequence message);

    void show();

    void dismiss();

    boolean isShowing();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);
}
