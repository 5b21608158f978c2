package com.pelroria.commonlibrary.entity.engine.cache;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * Cache settings of a network request (NetWorkRequestMsg.cacheConfig); the engine reads none yet.
 */
public class CacheConfigMsg extends BaseObj {
}
