package com.pelroria.commonlibrary.ui.dialog.emnu;

/**
 * The three buttons of a CommonModelDialogBuilder.
 */
public enum CommonButtonType {
    LEFT_BUTTON, RIGHT_BUTTON, CENTER_BUTTON
}
