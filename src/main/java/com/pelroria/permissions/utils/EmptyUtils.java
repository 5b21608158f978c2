/*
 * Null-safe emptiness checks for object and int arrays; both null and zero length count as empty.
 */
package com.pelroria.permissions.utils;

/**
 * 数组判空
 */
public class EmptyUtils {

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(int[] array) {
        return array != null && array.length > 0;
    }
}
