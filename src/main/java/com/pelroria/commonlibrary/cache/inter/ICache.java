/*
 * Key-value cache contract: put, remove and clear return an ICache, letting calls chain, and get's
 * type comes from the caller.
 */
package com.pelroria.commonlibrary.cache.inter;

import java.util.Collection;

/**
 * A key-value cache (see AbstractCacheManager).
 */
public interface ICache {

    <T> T get(Object key);

    ICache put(Object key, Object val);

    ICache remove(Object key);

    Long size();

    ICache clear();

    boolean contain(Object key);

    Collection<?> keySet();
}
