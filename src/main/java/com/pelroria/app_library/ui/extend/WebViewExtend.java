/*
 * Shows a URL in an embedded web view, either as a GET or as a POST when post data is supplied.
 * The static start overloads pack the URL, an optional title and an optional body into the intent
 * of a ModelActivity that uses the custom_webview config; initData reads them back. The loading
 * state opened in initData is closed when the page finishes.
 */
package com.pelroria.app_library.ui.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelroria.app_library.R;
import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.ui.view.webview.MyWebView;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.view.impl.AbstractModelExtend;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.StringUtils;

public class WebViewExtend extends AbstractModelExtend {
    public static final String WEB_POST_DATA = "WEB_POST_DATA";
    public static final String WEBURLPATH = "WEBURLPATH";
    /**
     * Request body from the intent; when empty, the page is loaded with a plain GET.
     */
    private String postData;
    private String titleName;
    //我的WebView
    protected MyWebView myWebView;
    protected WebView webView;

    @Override
    protected void initView() {
        myWebView = findViewById(R.id.id_web_view);
        webView = myWebView.getWebView();
    }

    @Override
    protected void initData() {
        postData = mIntent.getStringExtra(WEB_POST_DATA);
        String webUrl = mIntent.getStringExtra(WEBURLPATH);
        // The WEBURLPATH extra must be non-null here, since startsWith is called on it. For site
        // URLs, isShowNavbar=1 is appended: "root/a" becomes "root/a?isShowNavbar=1", and
        // "root/a?x=1" becomes "root/a?x=1&isShowNavbar=1".
        if (webUrl.startsWith(UrlConstant.WAP_ROOT_URL)) {
            try {
                StringBuffer extraTail = new StringBuffer();
                extraTail.append("isShowNavbar=1");
                webUrl += webUrl.contains("?") ? "&"+extraTail:"?"+extraTail;
            } catch (Exception e) {

            }
        }
        if (StringUtils.isEmpty(postData)) {
            webView.loadUrl(webUrl);
        } else {
            // getBytes() encodes with the platform default charset.
            webView.postUrl(webUrl, postData.getBytes());
        }

        titleName = mIntent.getStringExtra("TITLENAMEMODEL");
        // Shows the loading state; onPageFinished ends it with requestSucceed.
        mModelBaseView.requestIn();
    }

    @Override
    protected void setListener() {
        super.setListener();
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page's own title is used only when the caller gave no explicit title.
                if (TextUtils.isEmpty(titleName)) {
                    mTitleBarView.setTitle(view.getTitle());
                }
                mModelBaseView.requestSucceed(null);
            }
        });
    }

    @Override
    public Boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the web history first, and only leaves the screen when there is
            // no history left.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 启动界面
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String url) {
        // Delegates with a null title, so the page title is taken from the loaded document.
        start(context, null, url);
    }

    /**
     * 启动界面
     *
     * @param context
     * @param titleName
     * @param url
     */
    public static void start(Context context, String titleName, String url) {
        start(context, titleName, url, null);
    }

    /**
     * 启动界面
     *
     * @param context
     * @param titleName
     * @param url
     * @param postData
     */
    public static void start(Context context, String titleName, String url, String postData) {
        ActivityUtils activityUtils = ActivityUtils.init(context, ModelActivity.class);
        // Empty or null values are not put in the intent at all, so initData then reads them as
        // absent.
        if (!TextUtils.isEmpty(postData)) {
            activityUtils.putIntent(WEB_POST_DATA, postData);
        }
        if (!TextUtils.isEmpty(titleName)) {
            activityUtils.putIntent("TITLENAMEMODEL", titleName);
        }
        activityUtils.putIntent("FILENAMEMODEL", Integer.valueOf(R.raw.custom_webview)).putIntent(WEBURLPATH, url).start();
    }
}
