/*
 * Returns the whole response body read into memory as a String.
 */
package com.pelroria.httplibrary.callback;

import okhttp3.Response;

/**
 * 以字符串返回响应体
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id, String url) throws Exception {
        return response.body().string();
    }
}
