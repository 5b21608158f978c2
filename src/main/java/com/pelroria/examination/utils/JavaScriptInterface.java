package com.pelroria.examination.utils;

import android.content.Context;

import com.pelroria.app_library.utils.impl.IJavaScriptInterface;

/**
 * The app's JavaScript interface, added to every MyWebView page.
 */
public class JavaScriptInterface implements IJavaScriptInterface {
    private Context context;

    @Override
    public IJavaScriptInterface setContext(Context context) {
        this.context = context;
        return this;
    }
}
