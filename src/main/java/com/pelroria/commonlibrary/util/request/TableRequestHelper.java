/*
 * Adds only a newInstance factory to RequestHelper; its onSuccess override simply defers to the
 * parent.
 */
package com.pelroria.commonlibrary.util.request;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

public class TableRequestHelper extends RequestHelper {


    public static TableRequestHelper newInstance(){
        return new TableRequestHelper();
    }

    @Override
    protected void onSuccess(BaseRequestMsg requestMsg, String url, int id, String msg, Object data) {
        super.onSuccess(requestMsg, url, id, msg, data);

    }
}
