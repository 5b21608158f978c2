/*
 * Reads and writes a keyed value on a Map, an Intent or any other object through one call,
 * choosing the route by runtime type: dotted-path Map access through JSONUtils, Intent extras
 * through IntentUtils and ActivityUtils, and ReflectUtil otherwise. Exceptions are logged and end
 * as a null result or no change.
 */
package com.pelroria.commonlibrary.util;

import android.content.Intent;

import com.pelroria.utillibrary.util.IntentUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.java.ReflectUtil;

import java.util.Map;

public class ValueUtils {

    private static final String TAG = "ValueUtils";

    /**
     * A null jsonData fails both instanceof checks and goes to ReflectUtil; a missing value and an
     * exception both reach the caller as null.
     */
    public static Object getObjValue(Object jsonData, String key) {
        try {
            Object value = null;
            if (jsonData instanceof Map) {
                value = JSONUtils.getJSONValue((Map) jsonData, key);
            } else if (jsonData instanceof Intent) {
                value = IntentUtils.get((Intent) jsonData, key);
            } else {
                value = ReflectUtil.getValue(jsonData, key);
            }
            return value;
        } catch (Exception e) {
            LogUtils.e(TAG, "getObjValue报错了:" + e.getMessage());
        }
        return null;
    }

    public static void putObjValue(Object jsonData, String key, Object value) {
        try {
            // Map writes use putJSONValue, so a key with no dot is added even when absent.
            if (jsonData instanceof Map) {
                JSONUtils.putJSONValue((Map) jsonData, key, value);
            } else if (jsonData instanceof Intent) {
                ActivityUtils.putExtra(Intent.class, (Intent) jsonData, key, value);
            } else {
                ReflectUtil.setObjectValue(jsonData, key, value);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getObjValue报错了:" + e.getMessage());
        }
    }
}
