/*
 * WebView that shows an HTML fragment inside a fixed page shell with inline styles and no scroll
 * bars.
 */
package com.pelroria.tikulibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 显示题干(HTML 片段)的 WebView
 */
public class TikuWebView extends WebView {

    public TikuWebView(Context context) {
        this(context, null);
    }

    public TikuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * 把 HTML 片段包成 UTF-8 页面加载; 片段里的相对地址没有基准, 图片须用完整地址
     */
    public void loadHtmlCode(String html) {
        // The viewport meta tag and img max-width keep wide content inside the screen width; null
        // input gives an empty body.
        String page = "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;padding:8px;font-size:16px;color:#393939;line-height:1.6;}img{max-width:100%;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
        // With a null base URL the page loads as about:blank; the explicit utf-8 encoding matches
        // the meta charset so non-ASCII text decodes correctly.
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
