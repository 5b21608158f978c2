/*
 * Wraps android.util.Log at debug, info and error levels, passing each tag and message through
 * String.valueOf. Overloads without a tag use the fixed TAG, and the Class overload uses the
 * class's simple name, or TAG for a null class.
 */
package com.pelroria.utillibrary.util;

import android.util.Log;

/**
 * 日志工具. android.util.Log 不接受 null 的消息, 这里统一转成字符串.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
        throw new UnsupportedOperationException("不能初始化LogUtils");
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        // The message line is the throwable's getMessage, logged as null when it has none, while
        // the stack trace is passed separately.
        Log.e(String.valueOf(tag), String.valueOf(tr == null ? null : tr.getMessage()), tr);
    }

    public static void e(Class<?> cls, String msg) {
        e(cls == null ? TAG : cls.getSimpleName(), msg);
    }
}
