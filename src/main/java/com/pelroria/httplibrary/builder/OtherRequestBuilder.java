/*
 * Builds PUT, DELETE or PATCH requests with the url as given and the params as a url-encoded form
 * body.
 */
package com.pelroria.httplibrary.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * PUT / DELETE / PATCH: 参数作为表单请求体
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder {
    private final String method;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    @Override
    protected Request createRequest(Request.Builder builder) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // A form body is always attached, even when it has no fields, so DELETE also carries a
        // body.
        return builder.url(url).method(method, formBuilder.build()).build();
    }
}
