/*
 * Formats epoch milliseconds or a Date as text with a caller-given pattern in the default locale;
 * longToString wraps the millis in a Date and hands off to dateToString.
 */
package com.pelroria.utillibrary.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化.
 */
public class DateUtil {

    private DateUtil() {
        throw new UnsupportedOperationException("不能初始化DateUtil");
    }

    /**
     * 毫秒时间按 pattern 格式化
     */
    public static String longToString(long millis, String pattern) {
        return dateToString(new Date(millis), pattern);
    }

    /**
     * 日期按 pattern 格式化, null 得到空串
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A fresh SimpleDateFormat per call means no instance is shared between threads, as that
        // class is not thread-safe; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
