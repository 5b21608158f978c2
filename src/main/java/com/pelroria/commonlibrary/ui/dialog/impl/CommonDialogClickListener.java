package com.pelroria.commonlibrary.ui.dialog.impl;

import android.app.Dialog;

import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;

/**
 * Click on a button of a CommonModelDialogBuilder; text is the button's text at click time.
 */
public interface CommonDialogClickListener {

    void onClick(CommonModelDialogBuilder builder, Dialog dialog, String text);
}
