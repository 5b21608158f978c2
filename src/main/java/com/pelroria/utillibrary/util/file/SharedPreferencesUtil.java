/*
 * Wraps one SharedPreferences file chosen at construction; each newInstance overload ends in the
 * four-argument one, defaulting to MODE_PRIVATE and the package-named file. Writes go through a
 * fresh Editor finished with apply, so they land in memory at once and reach disk in the
 * background. Reads test contains first, so a missing key yields the given default untouched.
 */
package com.pelroria.utillibrary.util.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences 读写. 不给文件名时用应用默认的文件(包名_preferences).
 * put 按值的类型存放(String、Integer、Long、Float、Boolean、Set<String>, 其它存它的字符串);
 * get 按默认值的类型读取, 默认值为 null 时返回存的值, 不论类型.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context, String name, int mode) {
        mPreferences = context.getSharedPreferences(name, mode);
    }

    public static SharedPreferencesUtil newInstance(Context context) {
        return newInstance(context, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil newInstance(Context context, String name) {
        return newInstance(context, name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil newInstance(Context context, int mode) {
        return newInstance(context, context.getPackageName() + "_preferences", mode);
    }

    public static SharedPreferencesUtil newInstance(Context context, String name, int mode) {
        return new SharedPreferencesUtil(context, name, mode);
    }

    public Object get(String key, Object defaultValue) {
        // The default's type must match the stored type: a stored int read with default "" reaches
        // getString and throws ClassCastException.
        if (!mPreferences.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof String) {
            return mPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return mPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return mPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return mPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return mPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Set) {
            return mPreferences.getStringSet(key, (Set<String>) defaultValue);
        }
        // Reached for a null default or an unlisted type, returning whatever object is stored,
        // such as an Integer.
        return mPreferences.getAll().get(key);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // A null value removes the key, so a later get returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Other types are stored as their toString text and read back as a String: a Double
            // 1.5 is stored as "1.5".
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk asynchronously without a result; a get
        // right after sees the new value.
        editor.apply();
    }

    public void remove(String key) {
        // Same effect as put(key, null).
        mPreferences.edit().remove(key).apply();
    }
}
