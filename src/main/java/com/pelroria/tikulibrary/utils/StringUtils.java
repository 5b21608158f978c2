/*
 * One null-safe emptiness check; a whitespace-only string such as " " counts as non-empty.
 */
package com.pelroria.tikulibrary.utils;

/**
 * 题库内部用的字符串工具
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * null 与 "" 都算空
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
