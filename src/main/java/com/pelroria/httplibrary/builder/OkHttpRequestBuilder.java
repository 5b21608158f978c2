/*
 * Holds url, params and headers for every request kind. build() only wraps the builder in a
 * RequestCall, and the okhttp Request is made when execute calls createRequest(). Params or
 * headers changed after build() still take effect.
 */
package com.pelroria.httplibrary.builder;

import com.pelroria.httplibrary.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 请求构建器基类: url、参数和请求头; build() 得到可设置超时并执行的 RequestCall.
 * 参数、请求头的值按 String.valueOf 发送, 值为 null 的项不发送.
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    /**
     * Insertion order is kept, so fields go out in the order added. Adding a key again replaces
     * its earlier value.
     */
    protected Map<String, Object> params = new LinkedHashMap<>();
    protected Map<String, Object> headers = new LinkedHashMap<>();

    /**
     * These setters return the base type, so subclass calls such as PostFormBuilder.files must
     * come before them in a chain.
     */
    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public OkHttpRequestBuilder headers(Map<String, Object> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public String getUrl() {
        return url;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * 生成 okhttp 请求, 在执行时调用, url 不合法等错误经回调的 onError 报告
     */
    public Request createRequest() throws Exception {
        // Thrown inside execute's try, so a missing url reaches the callback's onError instead of
        // the caller.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            // An entry is dropped when its key or its value is null.
            if (entry.getKey() != null && entry.getValue() != null) {
                headerBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return createRequest(new Request.Builder().headers(headerBuilder.build()));
    }

    /**
     * 子类设置 url、方法和请求体
     */
    protected abstract Request createRequest(Request.Builder builder) throws Exception;
}
