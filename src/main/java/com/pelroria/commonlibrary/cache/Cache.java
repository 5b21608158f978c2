/*
 * Keeps key-value pairs in one HashMap that every method reads or changes. The map is built in the
 * constructor, so each method's null branch does nothing and returns null, false or zero.
 * getInstance hands out one shared instance created under a class lock, while the package-private
 * constructor lets other classes in the package make separate caches. put, remove and removeAll
 * return the cache itself so calls can be chained.
 */
package com.pelroria.commonlibrary.cache;

import java.util.HashMap;
import java.util.Map;

public class Cache {

    private static Cache instance = null;

    private Map<Object, Object> mCacheData = null;
    Cache(){
        initCacheData();
    }

    /**
     * The second null check inside the lock stops a caller that waited on the lock from replacing
     * an instance another caller has just made.
     */
    public static Cache getInstance() {
        if (instance == null) {
            synchronized (Cache.class) {
                if (instance == null) {
                    instance = new Cache();
                }
            }
        }
        return instance;
    }
    /**
     * 功能：初始化数据缓存容器
     */
    private void initCacheData(){
        if(mCacheData == null){
            mCacheData = new HashMap<>();
        }
    }

    /**
     * 功能：根据key值，从缓存容器中得到相应的value
     * @param key
     * @return
     */
    public <T> T get(Object key){
        if(mCacheData != null){
            // The cast is unchecked, so asking for the wrong type fails with a ClassCastException
            // where the caller assigns the result, not here. An absent key and a stored null both
            // give null.
            return (T) mCacheData.get(key);
        }else{
            initCacheData();
        }
        return null;
    }

    /**
     * 功能：把key-value 存入到缓存容器里
     * @param key
     * @param value
     */
    public Cache put(Object key, Object value){
        if(mCacheData != null){
            mCacheData.put(key, value);
        }
        return this;
    }

    /**
     * 功能：根据key值，删除缓存容器中相应的数据
     * @param key
     */
    public Cache remove(Object key){
        if(mCacheData != null){
            mCacheData.remove(key);
        }
        return this;
    }

    /**
     * 功能：清空缓存容器的数据
     */
    public Cache removeAll(){
        if(mCacheData != null){
            mCacheData.clear();
        }
        return this;
    }

    /**
     * 功能：判断是否存在key值
     * @param key
     * @return
     */
    public boolean containsKey(Object key){
        if(mCacheData != null){
            return mCacheData.containsKey(key);
        }
        return false;
    }

    /**
     * 功能：返回缓存容器大小
     * @return
     */
    public Long getSize(){
        if(mCacheData != null){
            // The int size is widened to long and boxed, so an empty cache returns 0.
            return (long) mCacheData.size();
        }
        return 0L;
    }
}
