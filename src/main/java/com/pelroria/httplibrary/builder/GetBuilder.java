/*
 * Builds GET or HEAD requests whose params are appended to the url's query string, with no body.
 */
package com.pelroria.httplibrary.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET / HEAD 请求: 参数拼接在 url 的查询串上
 */
public class GetBuilder extends OkHttpRequestBuilder {
    private final String method;

    public GetBuilder(String method) {
        this.method = method;
    }

    @Override
    protected Request createRequest(Request.Builder builder) {
        // A malformed url throws IllegalArgumentException here, which RequestCall.execute reports
        // through onError.
        HttpUrl httpUrl = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.url(urlBuilder.build()).method(method, null).build();
    }
}
