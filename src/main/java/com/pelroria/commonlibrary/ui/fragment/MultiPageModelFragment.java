/*
 * Shows a MultiPageModelView that fills its parent and starts it from the fragment arguments. It
 * then stores the view's multi-page message and registers the view with BaseModelFragment, which
 * forwards lifecycle events to it.
 */
package com.pelroria.commonlibrary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;

public class MultiPageModelFragment extends BaseModelFragment {

    private MultiPageModelView mMultiPageModelView;

    private MultiPageMessage mMultiPageMessage;

    @Override
    protected View setView(ViewGroup container) {
        // setView runs in onCreateView, before initViews and initDatas, so both can rely on this
        // field being set.
        mMultiPageModelView = new MultiPageModelView(mContext);
        mMultiPageModelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return mMultiPageModelView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = new Intent();
        // With no arguments, an empty Intent is passed, so initData never receives null.
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        mMultiPageModelView.initData(intent);
    }

    @Override
    protected void initDatas() {
        // The message is taken only after initData has filled the view in initViews.
        mMultiPageMessage = mMultiPageModelView.getMultiPageMessage();
        initBaseModelMessage(mMultiPageModelView);
    }

    @Override
    protected void setListener() {

    }
}
