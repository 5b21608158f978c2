/*
 * Gives each subclass an ICache backed by a named Cache from the shared CacheManager. The name is
 * the runtime class name, so two instances of the same subclass share entries and different
 * subclasses do not. Each method forwards to the matching Cache method and returns this for
 * chaining. size returns null only when no cache is held.
 */
package com.pelroria.commonlibrary.cache.impl;

import com.pelroria.commonlibrary.cache.Cache;
import com.pelroria.commonlibrary.cache.CacheManager;
import com.pelroria.commonlibrary.cache.inter.ICache;

import java.util.Collection;

public abstract class AbstractCacheManager implements ICache {

    /**
     * getClass() is the runtime subclass, so a subclass com.example.Foo uses the key
     * "com.example.Foo", not this abstract class's name.
     */
    protected final String CACHEKEY = getClass().getName();

    protected CacheManager cacheManager = CacheManager.create();
    /**
     * Field initializers run in textual order, so cacheManager is already set when this line uses
     * it.
     */
    protected Cache cache = cacheManager.getCache(CACHEKEY);

    @Override
    public  <T> T get(Object key){
        // The lookup runs twice, and a stored null reads the same as an absent key.
        if(cache != null && cache.get(key) != null){
            return cache.get(key);
        }
        return null;
    }

    @Override
    public ICache put(Object key, Object val){
        if(cache != null){
            cache.put(key,val);
        }
        return this;
    }

    @Override
    public ICache remove(Object key){
        if(cache != null){
            cache.remove(key);
        }
        return this;
    }

    @Override
    public Long size(){
        if(cache != null){
            return cache.getSize();
        }
        return null;
    }

    @Override
    public ICache clear(){
        if(cache != null){
            cache.removeAll();
        }
        return this;
    }

    @Override
    public boolean contain(Object key){
        if(cache != null){
            return cache.containsKey(key);
        }
        return false;
    }

    @Override
    public Collection<?> keySet(){
        return null;
    }
}
