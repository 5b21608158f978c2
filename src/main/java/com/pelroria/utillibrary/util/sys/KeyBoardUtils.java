/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the Activity's
 * focused View. A Context that is not an Activity, no focused view, or no service each end the
 * call without effect.
 */
package com.pelroria.utillibrary.util.sys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
        throw new UnsupportedOperationException("不能初始化KeyBoardUtils");
    }

    /**
     * 收起 Activity 当前焦点 View 的软键盘; 不是 Activity 或没有焦点时不做什么
     */
    public static void hideSoftInputView(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            // Flags 0 puts no condition on the hide, so the keyboard goes away however it was
            // shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
