/*
 * POSTs the whole params map serialized by fastjson as an application/json body.
 */
package com.pelroria.httplibrary.builder;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 文本: 参数以 JSON 文本作为请求体 (application/json)
 */
public class PostStringBuilder extends OkHttpRequestBuilder {
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    @Override
    protected Request createRequest(Request.Builder builder) {
        // The map itself becomes the JSON object, so {id=3} is sent as {"id":3} and empty params
        // as {}.
        return builder.url(url).post(RequestBody.create(JSON_TYPE, JSON.toJSONString(params))).build();
    }
}
