package com.pelroria.commonlibrary.ui.dialog.impl;

import android.view.View;

import com.pelroria.commonlibrary.ui.dialog.emnu.CommonButtonType;

/**
 * A dialog built from a title, a content and buttons (CommonModelDialogBuilder, or one made by
 * IOverallConfig.initDialogBuilder). Set the parts, then initDialog, then show.
 */
public interface ICommonDialogBuilder {

    /**
     * @param title a string resource id (Integer) or any text
     */
    ICommonDialogBuilder setTitle(Object title);

    String getTitle();

    ICommonDialogBuilder setTitleView(View titleView);

    ICommonDialogBuilder setTitleLayout(int layoutId);

    /**
     * @param content a string resource id (Integer) or a CharSequence
     */
    ICommonDialogBuilder setContent(Object content);

    ICommonDialogBuilder setContentView(View contentView);

    ICommonDialogBuilder setContentLayout(int layoutId);

    ICommonDialogBuilder initDialog();

    ICommonDialogBuilder show();

    ICommonDialogBuilder dismiss();

    boolean isShowing();

    ICommonDialogBuilder hideButton(CommonButtonType buttonType);

    ICommonDialogBuilder setShowButtonLayout(boolean isShow);

    ICommonDialogBuilder setCancelable(boolean cancel);

    ICommonDialogBuilder setCanceledOnTouchOutside(boolean cancel);

    /**
     * Finds a view of the dialog layout; valid after initDialog.
     */
    <T extends View> T findViewById(int id);
}
