/*
 * Builds an Intent for a target class, fills in extras and starts it. Each value passes through
 * putExtra, which first maps its class with Basic2ObjUtil.getBasicClass and then looks up a
 * putExtra overload by reflection. A primitive needs an exact match, while any other type is tried
 * against its class and superclasses and then against their interfaces. start adds a new-task flag
 * for a context that is not an Activity.
 */
package com.pelroria.utillibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 启动Activity的帮助类: putIntent 放入参数, start 启动.
 * 参数按值的类型选 Intent.putExtra 的重载(包装类型用基本类型的重载, 其它找值的类、父类或接口对应的重载,
 * 如 String、CharSequence、Bundle、Parcelable、Serializable).
 */
public class ActivityHelper {
    private static final String TAG = "ActivityHelper";

    protected Context mContext;
    protected Intent mIntent;

    public ActivityHelper(Context context, Class cls) {
        this.mContext = context;
        this.mIntent = new Intent(context, cls);
    }

    public ActivityHelper putIntent(String key, Object value) {
        // mIntent is a plain Intent, so overloads are looked up on Intent's public methods.
        putExtra(mIntent.getClass(), mIntent, key, value);
        return this;
    }

    public ActivityHelper putIntent(Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are skipped by putExtra, leaving those keys out of the Intent.
                putIntent(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public ActivityHelper start() {
        if (!(mContext instanceof Activity)) {
            // A context that is not an Activity, such as the Application, needs a new task, or
            // startActivity throws.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
        return this;
    }

    /**
     * Activity 以 startActivityForResult 启动, 其它 Context 无法接收结果, 按 start() 启动
     */
    public ActivityHelper start(int requestCode) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(mIntent, requestCode);
            return this;
        }
        return start();
    }

    /**
     * 按 value 的类型调用 intentClass 上对应的 putExtra(String, X); null 值或找不到重载时不放入
     */
    public static void putExtra(Class<?> intentClass, Intent intent, String key, Object value) {
        // A null value is dropped without a log entry rather than stored as a null extra, so the
        // target sees the key as absent.
        if (intent == null || value == null) {
            return;
        }
        // Passing null for intentClass falls back to the intent's own class.
        Method method = findPutExtra(intentClass == null ? intent.getClass() : intentClass,
                Basic2ObjUtil.getInstance().getBasicClass(value.getClass()));
        if (method == null) {
            LogUtils.e(TAG, key + "的值类型不能放入Intent:" + value.getClass().getName());
            return;
        }
        try {
            // For a primitive overload, reflection unboxes the wrapper, e.g. Integer 3 reaches
            // putExtra(String, int).
            method.invoke(intent, key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "putExtra失败:" + e.getMessage());
        }
    }

    private static Method findPutExtra(Class<?> intentClass, Class<?> type) {
        if (type.isPrimitive()) {
            // Primitives get one exact lookup; the class and interface searches do not apply to
            // them.
            return getPutExtra(intentClass, type);
        }
        // Superclasses come first: an ArrayList matches no overload along ArrayList, AbstractList
        // and AbstractCollection, so the search falls through to interfaces, where Serializable
        // matches.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Method method = getPutExtra(intentClass, c);
            if (method != null) {
                return method;
            }
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            // Each class level is searched depth first through its interfaces' super-interfaces,
            // so a class declaring both Parcelable and Serializable gets whichever getInterfaces
            // lists first.
            Method method = findByInterfaces(intentClass, c.getInterfaces());
            if (method != null) {
                return method;
            }
        }
        return null;
    }

    private static Method findByInterfaces(Class<?> intentClass, Class<?>[] interfaces) {
        for (Class<?> i : interfaces) {
            Method method = getPutExtra(intentClass, i);
            if (method == null) {
                method = findByInterfaces(intentClass, i.getInterfaces());
            }
            if (method != null) {
                return method;
            }
        }
        return null;
    }

    private static Method getPutExtra(Class<?> intentClass, Class<?> type) {
        try {
            // getMethod finds only public methods with an exact parameter type, so the callers
            // walk the type hierarchy themselves.
            return intentClass.getMethod("putExtra", String.class, type);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
