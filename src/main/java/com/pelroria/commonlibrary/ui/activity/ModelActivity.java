/*
 * Hosts a general ModelBaseView screen, using the same setView and initView sequence as the other
 * model activities. It differs in turning on whole-document drawing for WebViews first. It also
 * hands the view getIntent() directly, which is the same intent CommonActivity stores in mIntent.
 */
package com.pelroria.commonlibrary.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.ui.activity.base.BaseModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;

/**
 * @desc: ModelActivity
 */
public class ModelActivity extends BaseModelActivity {

    protected ModelBaseView mModelBaseView;
    protected ModelMessage mModelMessage;


    @Override
    protected void setView(Bundle savedInstanceState) {
        // The platform requires enableSlowWholeDocumentDraw before any WebView is created, so it
        // runs ahead of building the view; the API exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        mModelBaseView = new ModelBaseView(mContext);
        initFullScreenState(mModelBaseView);
        mModelBaseView.initData(getIntent());
        mModelMessage = mModelBaseView.getModelMessage();
        addContentView(mModelBaseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initView() {
        initBaseModelMessage(mModelMessage, mModelBaseView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

}
