/*
 * Static entry points for HTTP requests, each returning a new builder for one method. GET and HEAD
 * share GetBuilder, PUT, DELETE and PATCH share OtherRequestBuilder, and POST has form, JSON text
 * and file variants. RequestCall later reads the lazily created shared client through
 * getOkHttpClient and posts callbacks through runOnMain.
 */
package com.pelroria.httplibrary;

import android.os.Handler;
import android.os.Looper;

import com.pelroria.httplibrary.builder.GetBuilder;
import com.pelroria.httplibrary.builder.OtherRequestBuilder;
import com.pelroria.httplibrary.builder.PostFileBuilder;
import com.pelroria.httplibrary.builder.PostFormBuilder;
import com.pelroria.httplibrary.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口: 每个方法返回一个请求构建器, 请求经同一个(懒加载的) OkHttpClient 发出,
 * 回调在主线程执行.
 */
public class OkHttpUtils {

    /**
     * volatile makes the double-checked lock below publish a fully built client to other threads.
     */
    private static volatile OkHttpClient mOkHttpClient;

    public static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtils.class) {
                // Checked again under the lock so two threads racing past the first check still
                // create only one client.
                if (mOkHttpClient == null) {
                    mOkHttpClient = new OkHttpClient();
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * 把回调投递到主线程
     */
    public static void runOnMain(Runnable runnable) {
        // A new Handler is made each call. post only queues the runnable, so it runs later even
        // when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static GetBuilder get() {
        return new GetBuilder("GET");
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    /**
     * HEAD reuses GetBuilder, so its params also go into the query string and it has no body.
     */
    public static GetBuilder head() {
        return new GetBuilder("HEAD");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    public static OtherRequestBuilder patch() {
        return new OtherRequestBuilder("PATCH");
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }
}
