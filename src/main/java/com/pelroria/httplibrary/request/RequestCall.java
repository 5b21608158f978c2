/*
 * A built request that can override read, write and connect timeouts before execute. execute
 * creates the okhttp Request on the caller's thread and enqueues it. The callback's
 * parseNetworkResponse then runs on an okhttp thread, and onResponse or onError is posted to the
 * main thread, exactly one per execute.
 */
package com.pelroria.httplibrary.request;

import com.pelroria.httplibrary.OkHttpUtils;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;
import com.pelroria.httplibrary.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * build() 得到的请求: 可设置读/写/连接超时(毫秒, 大于 0 时生效), execute 异步执行.
 * 响应在 okhttp 的线程上由回调解析, 结果和错误投递到主线程; 非 2xx 的响应按错误报告.
 */
public class RequestCall {
    /**
     * 调用方不给请求编号, 回调里的 id 固定为 0
     */
    private static final int REQUEST_ID = 0;

    private final OkHttpRequestBuilder builder;
    /**
     * The timeouts are milliseconds, and 0 or less means the shared client's setting is used.
     */
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public void execute(final Callback callback) {
        final String url = builder.getUrl();
        final Request request;
        try {
            request = builder.createRequest();
        } catch (Exception e) {
            // Build failures such as a null url skip the network entirely and report with a null
            // call.
            sendError(callback, null, e, url);
            return;
        }
        Call call = getClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e, url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx responses are never parsed. The status code travels in the
                    // IOException message, for example "response code: 404".
                    if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("request failed, response code: " + response.code()), url);
                        return;
                    }
                    // Parsing runs here on the okhttp thread. Any exception it throws goes to
                    // onError instead of onResponse.
                    final Object result = callback.parseNetworkResponse(response, REQUEST_ID, url);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, REQUEST_ID, url);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, call, e, url);
                } finally {
                    // Runs after every branch, including the early return, so parseNetworkResponse
                    // must finish reading the body before it returns.
                    response.close();
                }
            }
        });
    }

    private OkHttpClient getClient() {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // Without overrides the shared client is used as is.
        if (readTimeOut <= 0 && writeTimeOut <= 0 && connTimeOut <= 0) {
            return client;
        }
        // A derived client is used, where unset timeouts keep the shared client's values. For
        // example, readTimeOut(20000) alone changes only the read timeout, to 20 s.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        if (readTimeOut > 0) {
            clientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            clientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        if (connTimeOut > 0) {
            clientBuilder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        return clientBuilder.build();
    }

    /**
     * call may be null here when the failure happened before a Call existed.
     */
    private void sendError(final Callback callback, final Call call, final Exception e, final String url) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, REQUEST_ID, url);
            }
        });
    }
}
