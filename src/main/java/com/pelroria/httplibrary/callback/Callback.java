/*
 * Base for request callbacks: parse the response on the network thread, then deliver the result,
 * an error or progress on the main thread.
 */
package com.pelroria.httplibrary.callback;

import com.pelroria.httplibrary.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调基类: parseNetworkResponse 在网络线程上把响应转成结果, 其余方法在主线程调用.
 * 每个回调的最后一个参数是请求的 url.
 */
public abstract class Callback<T> {

    /**
     * 在网络线程上解析响应, 抛出的异常经 onError 报告
     */
    public abstract T parseNetworkResponse(Response response, int id, String url) throws Exception;

    /**
     * Called on the main thread. call is null when the request could not be built, and e may be a
     * non-2xx status or a parse failure.
     */
    public abstract void onError(Call call, Exception e, int id, String url);

    public abstract void onResponse(T response, int id, String url);

    /**
     * 进度 0..1, total 为总字节数
     */
    public void inProgress(float progress, long total, int id, String url) {
    }

    /**
     * 从网络线程把进度投递到主线程
     */
    protected void postProgress(final float progress, final long total, final int id, final String url) {
        // Every inProgress call is posted to the main thread. The arguments are captured as final
        // values for the runnable.
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id, url);
            }
        });
    }
}
