/*
 * Shows short or long toasts. The plain methods make the toast on the calling thread, while the
 * Safe variants post the same call to the main looper and return at once. Every path ends in show,
 * which drops the request when context is null.
 */
package com.pelroria.utillibrary.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具. 带Safe的方法把显示投递到主线程, 可在任意线程调用.
 */
public class ToastUtils {
    private ToastUtils() {
        throw new UnsupportedOperationException("不能初始化ToastUtils");
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortToastSafe(final Context context, final CharSequence text) {
        // A new main-looper Handler per call needs no shared state; the toast appears after the
        // current main-thread work, not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(context, text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLongToastSafe(final Context context, final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(context, text, Toast.LENGTH_LONG);
            }
        });
    }

    private static void show(Context context, CharSequence text, int duration) {
        // Checked when the posted runnable runs for the Safe variants, which hold context and text
        // until then.
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
