/*
 * Decides emptiness for any object with one chain of type checks, and isNotEmpty is just its
 * negation.
 */
package com.pelroria.utillibrary.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空工具: null、空字符序列、长度为0的数组、空集合与空Map为空, 其它对象只在为null时为空.
 */
public class EmptyUtils {

    private EmptyUtils() {
        throw new UnsupportedOperationException("不能初始化EmptyUtils");
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        // Array.getLength also covers primitive arrays such as an empty int[], which a check
        // against Object[] would miss.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Any other object counts as not empty, including a number 0 or a custom container with no
        // elements.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
