/*
 * Inflates a layout with two clickable views and, on a tap, opens an in-app web page through
 * WebViewExtend.start with a fixed title and a URL constant for that view. All three constructors
 * chain to the last one, so inflation and listener wiring happen exactly once however the view is
 * created.
 */
package com.pelroria.app_library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelroria.app_library.R;
import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.ui.extend.WebViewExtend;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class ProtocolView extends LinearLayout implements View.OnClickListener{
    public ProtocolView(Context context) {
        this(context, null);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutUtils.inflate(context, R.layout.layout_protocol, this);
        // Both lookups assume the inflated layout contains these ids, and this view is the click
        // listener for both.
        findViewById(R.id.service_agreement_view).setOnClickListener(this);
        findViewById(R.id.privacy_agreement_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A click from a view with any other id does nothing.
        if (R.id.service_agreement_view == viewId){
            WebViewExtend.start(getContext(), "服务协议", UrlConstant.SERVICE_AGREEMENT_PAGE_URL);
        } else if(R.id.privacy_agreement_view == viewId){
            WebViewExtend.start(getContext(), "隐私政策", UrlConstant.PRIVACY_AGREEMENT_PAGE_URL);
        }
    }
}
