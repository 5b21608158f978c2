/*
 * Creates the WebView once in the three-argument constructor, to which the others chain, and adds
 * it to fill this frame. Every setting is applied in that constructor. setWebViewClient later
 * replaces the client set last there, and getWebView exposes the inner view for loading pages.
 */
package com.pelroria.app_library.ui.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.pelroria.app_library.ui.LibraryApplication;
import com.pelroria.app_library.utils.impl.IJavaScriptInterface;

/**
 * Container of the page's WebView: JavaScript on, links stay inside, and the app's JavaScript
 * interface (LibraryApplication.getJavaScriptInterface) added as "android".
 */
public class MyWebView extends FrameLayout {
    private WebView webView;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        IJavaScriptInterface javaScriptInterface = LibraryApplication.getInstance().getJavaScriptInterface();
        // The value returned by setContext(context) is what gets registered; without an interface
        // from the application no bridge is added.
        if (javaScriptInterface != null) {
            webView.addJavascriptInterface(javaScriptInterface.setContext(context), "android");
        }
        // A client that overrides nothing makes navigations load inside this view instead of
        // opening another app.
        webView.setWebViewClient(new WebViewClient());
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
