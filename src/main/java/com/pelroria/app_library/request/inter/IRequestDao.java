/*
 * A contract for objects that run a request through a RequestHelper, given a message and a request
 * type string; it may throw.
 */
package com.pelroria.app_library.request.inter;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.util.request.RequestHelper;

public interface IRequestDao {

    void execRequest(RequestHelper requestHelper, BaseRequestMsg requestMsg, String requestType) throws Exception;

}
