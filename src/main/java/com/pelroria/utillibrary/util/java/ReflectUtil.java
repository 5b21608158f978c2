/*
 * Reads and writes a named property by reflection, trying public accessor methods first and then a
 * declared field found by walking up superclasses. capture builds accessor names by uppercasing
 * the first letter, so key name gives getName, isName and setName. Lookup and invocation failures
 * end as null or false rather than exceptions.
 */
package com.pelroria.utillibrary.util.java;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射读写对象属性: 先找 getter/setter(getXxx、isXxx、setXxx), 再找字段(含父类的).
 */
public class ReflectUtil {

    private ReflectUtil() {
        throw new UnsupportedOperationException("不能初始化ReflectUtil");
    }

    /**
     * 读 obj 的属性 key; obj 为 null 或没有此属性时为 null
     */
    public static Object getValue(Object obj, String key) {
        if (obj == null || key == null || key.length() == 0) {
            return null;
        }
        Class<?> cls = obj.getClass();
        String name = capture(key);
        // getMethod sees only public methods, inherited ones included; get is tried before is, so
        // a class with both getX and isX answers through getX.
        for (String getter : new String[]{"get" + name, "is" + name}) {
            try {
                Method method = cls.getMethod(getter);
                return method.invoke(obj);
            } catch (NoSuchMethodException ignored) {
                // 没有这个 getter, 继续找
            } catch (Exception e) {
                // The getter exists but failed, for example it threw; the field is not tried then.
                return null;
            }
        }
        // With no public getter, the field named exactly key, case as passed, is read even when
        // private.
        Field field = findField(cls, key);
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 写 obj 的属性 key, 返回是否写入
     */
    public static boolean setObjectValue(Object obj, String key, Object value) {
        if (obj == null || key == null || key.length() == 0) {
            return false;
        }
        Class<?> cls = obj.getClass();
        String setter = "set" + capture(key);
        // Each public one-argument method with the setter name is tried until one accepts value; a
        // wrong-type value makes invoke throw and the next overload is tried, and null fails for a
        // primitive parameter but is taken by a reference one.
        for (Method method : cls.getMethods()) {
            if (setter.equals(method.getName()) && method.getParameterTypes().length == 1) {
                try {
                    method.invoke(obj, value);
                    return true;
                } catch (Exception ignored) {
                    // 参数类型不符, 试下一个
                }
            }
        }
        Field field = findField(cls, key);
        if (field == null) {
            return false;
        }
        try {
            field.setAccessible(true);
            // Field.set unboxes and widens as needed, so an Integer fits a long field; a
            // mismatched type throws and gives false.
            field.set(obj, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Field findField(Class<?> cls, String name) {
        // Stops before Object; walking from the subclass upward, the first field with the name
        // wins when a superclass field is shadowed.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // 到父类里找
            }
        }
        return null;
    }

    private static String capture(String name) {
        // Only the first char is uppercased: url gives Url, so a getURL method is not found.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
