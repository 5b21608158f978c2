/*
 * Maps each of the eight wrapper classes to its primitive class through one shared table filled
 * once in the private constructor, so getBasicClass(Integer.class) gives int.class while
 * String.class or int.class comes back as passed.
 */
package com.pelroria.utillibrary.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 包装类型与基本类型的对应: Integer.class -> int.class 等, 其它类型原样返回.
 */
public class Basic2ObjUtil {
    private static final Basic2ObjUtil INSTANCE = new Basic2ObjUtil();
    private final Map<Class<?>, Class<?>> mBasicMap = new HashMap<>();

    private Basic2ObjUtil() {
        mBasicMap.put(Integer.class, int.class);
        mBasicMap.put(Long.class, long.class);
        mBasicMap.put(Short.class, short.class);
        mBasicMap.put(Byte.class, byte.class);
        mBasicMap.put(Float.class, float.class);
        mBasicMap.put(Double.class, double.class);
        mBasicMap.put(Boolean.class, boolean.class);
        mBasicMap.put(Character.class, char.class);
    }

    public static Basic2ObjUtil getInstance() {
        return INSTANCE;
    }

    public Class getBasicClass(Class cls) {
        Class<?> basic = mBasicMap.get(cls);
        // A null cls also falls through here, since HashMap.get(null) finds no entry, and null is
        // returned.
        return basic != null ? basic : cls;
    }
}
