/*
 * Mirrors the four OnHttpListener callbacks, but each also receives the BaseRequestMsg that
 * produced it, so a handler such as a paging list can read or adjust that request's parameters.
 */
package com.pelroria.commonlibrary.inter;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

public interface OnRequestListener<T> {
    void onSuccess(BaseRequestMsg baseRequestMsg, String callPath, int what, String supplier, T t);

    void onError(BaseRequestMsg baseRequestMsg, String callPath, int what, Object code, String errorMsg, Object data);

    void inProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int what, String supplier);

    void onAnalysisResult(BaseRequestMsg baseRequestMsg, String callPath, int what, String supplier, Object data);
}
