/*
 * Hands out named Cache objects, one per name, from a HashMap held by a single shared manager.
 * create builds that manager once under a class lock. getCache returns the Cache already stored
 * under a name, or makes, stores and returns a new one, so later calls with the same name share
 * its entries.
 */
package com.pelroria.commonlibrary.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static CacheManager cacheManager = null;

    private Map<String, Cache> mCacheManagerData = null;

    private CacheManager(){
        initCacheManager();
    }

    public static CacheManager create() {
        if (cacheManager == null) {
            synchronized (CacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CacheManager();
                }
            }
        }
        return cacheManager;
    }


    /**
     * 功能：初始化Map容器
     */
    private void initCacheManager(){
        if(mCacheManagerData == null){
            mCacheManagerData = new HashMap<>();
        }
    }

    /**
     * 功能：根据key值，从Map容器中得到Cache对象
     * @param key
     * @return
     */
    public Cache getCache(String key){
        Cache cache;
        if(mCacheManagerData != null){
            if(mCacheManagerData.containsKey(key)){
                cache = mCacheManagerData.get(key);
            }else{
                // Each name gets its own Cache, so one name's entries are not seen or cleared
                // through another.
                cache = new Cache();
                mCacheManagerData.put(key, cache);
            }
        }else{
            // The map is set in the constructor, so this branch runs only if it were null; a fresh
            // empty map then holds just this new cache.
            initCacheManager();
            cache = new Cache();
            mCacheManagerData.put(key, cache);
        }
        return cache;
    }
}
