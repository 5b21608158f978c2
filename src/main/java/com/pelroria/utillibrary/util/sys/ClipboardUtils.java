/*
 * Puts text on the system clipboard as a plain-text ClipData labelled "text", which replaces the
 * current primary clip. When no ClipboardManager is returned, the call does nothing.
 */
package com.pelroria.utillibrary.util.sys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板.
 */
public class ClipboardUtils {

    private ClipboardUtils() {
        throw new UnsupportedOperationException("不能初始化ClipboardUtils");
    }

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
