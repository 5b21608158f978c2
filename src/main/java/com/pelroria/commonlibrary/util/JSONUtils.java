/*
 * Reads, writes and removes values in nested Maps addressed by dotted keys such as "a.b.c", where
 * each segment except the last selects a child Map. Every operation first looks at the whole key
 * literally, then splits it on dots and walks down with getMapByKey before acting on the last
 * segment.
 */
package com.pelroria.commonlibrary.util;

import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.Map;

/**
 * @desce JSON操作工具类
 */
public class JSONUtils {

    /**
     * 通过key从data中获取value
     *
     * @param data json
     * @param key  key 可以是 a.b.c
     * @return a.b.c 将获取到c的值
     */
    public static Object getJSONValue(Map data, String key) {
        // Example: for {"a":{"b":1}} and key "a.b" there is no literal "a.b" entry, so the split
        // gives ["a","b"], the walk moves into {"b":1}, and 1 is returned.
        if (EmptyUtils.isEmpty(key) || EmptyUtils.isEmpty(data)) return null;
        if (data.containsKey(key)) {
            return data.get(key);
        } else {//如果数据中没有,就试着对key并分割
            String[] keys = key.split("\\.");
            if (EmptyUtils.isNotEmpty(keys) && keys.length > 1) {
                for (int i = 0; i < keys.length - 1; i++) {
                    data = getMapByKey(data, keys[i]);
                }
                return data != null ? data.get(keys[keys.length - 1]) : null;
            } else {
                return data.get(key);
            }
        }
    }

    /**
     * 通过key向data中设置value
     *
     * @param data  json
     * @param key   key 可以是 a.b.c
     * @param value 将替换与key对应的Value
     */
    public static void putJSONValue(Map data, String key, Object value) {
        if (EmptyUtils.isEmpty(key) || EmptyUtils.isEmpty(data)) return;
        // Execution continues after a literal match, so a dotted key that exists literally is also
        // written at the nested path it describes.
        if (data.containsKey(key)) {
            data.put(key, value);
        }
        String[] keys = key.split("\\.");
        if (EmptyUtils.isNotEmpty(keys) && keys.length > 1) {
            for (int i = 0; i < keys.length - 1; i++) {
                data = getMapByKey(data, keys[i]);
            }
            if (data != null)
                data.put(keys[keys.length - 1], value);
        } else {
            // A key without a dot is always stored, added when it was absent.
            data.put(key, value);
        }
    }

    public static void removeJSONValue(Map data, String key) {
        if (EmptyUtils.isEmpty(key) || EmptyUtils.isEmpty(data)) return;
        if (data.containsKey(key)) {
            data.remove(key);
        }
        String[] keys = key.split("\\.");
        if (EmptyUtils.isNotEmpty(keys) && keys.length > 1) {
            for (int i = 0; i < keys.length - 1; i++) {
                data = getMapByKey(data, keys[i]);
            }
            if (data != null)
                data.remove(keys[keys.length - 1]);
        } else {
            data.remove(key);
        }
    }

    /**
     * Same as putJSONValue except that a key without a dot is written only when it already exists,
     * since there is no else branch.
     */
    public static void putJSONData(Map data, String key, Object value) {
        if (EmptyUtils.isEmpty(key) || EmptyUtils.isEmpty(data)) return;
        if (data.containsKey(key)) {
            data.put(key, value);
        }
        String[] keys = key.split("\\.");
        if (EmptyUtils.isNotEmpty(keys) && keys.length > 1) {
            for (int i = 0; i < keys.length - 1; i++) {
                data = getMapByKey(data, keys[i]);
            }
            if (data != null)
                data.put(keys[keys.length - 1], value);
        }
    }

    /**
     * 通过key获得json
     *
     * @param data json
     * @param key  key
     * @return json
     */
    private static Map getMapByKey(Map data, String key) {
        // A missing segment or a non-Map value leaves data unchanged instead of giving null, so
        // the walk stays at the current level; for example getJSONValue({"x":1}, "a.x") returns 1.
        if (data != null) {
            Object obj = data.get(key);
            if (obj != null && obj instanceof Map) {
                data = (Map) obj;
            }
        }
        return data;
    }
}
