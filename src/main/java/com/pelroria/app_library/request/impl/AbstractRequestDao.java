/*
 * Base class for request DAOs. It sets TAG to the runtime subclass's full class name and provides
 * an execRequest that does nothing, which subclasses can override.
 */
package com.pelroria.app_library.request.impl;

import com.pelroria.app_library.request.inter.IRequestDao;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.util.request.RequestHelper;

public abstract class AbstractRequestDao implements IRequestDao{

    /**
     * getClass() returns the concrete subclass, so every subclass gets its own tag.
     */
    protected final String TAG = getClass().getName();

    @Override
    public void execRequest(RequestHelper requestHelper, BaseRequestMsg requestMsg, String requestType) throws Exception {

    }
}
