/*
 * Checks a character sequence for null or zero length; text of only spaces counts as not empty.
 */
package com.pelroria.utillibrary.util;

/**
 * 字符串工具.
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("不能初始化StringUtils");
    }

    /**
     * null或长度为0时为空
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
