/*
 * Static helpers layered on DBBaseUtil: adding reversed key-value pairs to a map, getting a map's
 * key iterator, and testing a float for NaN.
 */
package com.pelroria.commonlibrary.util;

import com.pelroria.ormlibrary.util.DBBaseUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通用功能方法类
 */
public class CommonUtils extends DBBaseUtil {


    /**
     * 交换键值对的key,value
     * @param map Map
     */
    public static void changeKeyVal(Map map) {
        Map swapped = new HashMap();
        Iterator iter = getIter(map);
        while (iter.hasNext()) {
            Object key = iter.next();
            // When two keys share a value, only one reversed pair survives: whichever key the
            // iterator reaches last wins.
            swapped.put(map.get(key), key);
        }
        // Reversed pairs are merged into the same map, so the originals stay: {a=1} becomes {a=1,
        // 1=a}.
        map.putAll(swapped);
    }


    /**
     * 得到Iterator
     * @param map Map
     * @return 键的Iterator, map为null时返回null
     */
    public static Iterator getIter(Map map) {
        if (map == null)
            return null;
        return map.keySet().iterator();
    }

    /**
     * 判断是(float)NaN类型，NaN，非数字
     * @param f float
     * @return boolean
     */
    public static boolean isNaN(float f) {
        Float fl = new Float(f);
        return fl.isNaN();
    }
}
