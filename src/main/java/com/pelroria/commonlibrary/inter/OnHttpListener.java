/*
 * Receives a request's outcome by call path and id: typed success data, an error code and message,
 * progress, and the parsed result.
 */
package com.pelroria.commonlibrary.inter;

public interface OnHttpListener<D> {

    void onSuccess(String callPath, int what, String supplier, D data);

    void onError(String callPath, int what, Object code, String errorMsg, Object data);

    void inProgress(float progress, long total, int what, String supplier);

    void onAnalysisResult(String callPath, int what, String supplier, Object data);
}
