/*
 * Shows a ListModelBaseView that fills its parent, hands it the fragment arguments wrapped in an
 * Intent, and keeps its list message. It then registers the view with BaseModelFragment so that
 * lifecycle events and results are forwarded to it.
 */
package com.pelroria.commonlibrary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

public class ListModelFragment extends BaseModelFragment {

    protected ListModelBaseView mListModelBaseView;

    protected ListModelMsg mListModelMessage;

    @Override
    protected View setView(ViewGroup container) {
        // This runs from onCreateView, so the field is already set when initViews uses it.
        mListModelBaseView = new ListModelBaseView(mContext);
        mListModelBaseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return mListModelBaseView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = new Intent();
        // Arguments may be absent; in that case the view gets an empty Intent rather than null.
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        mListModelBaseView.initData(intent);
    }

    @Override
    protected void initDatas() {
        // This is read only after initData has run, because onActivityCreated calls initViews
        // before initDatas.
        mListModelMessage = mListModelBaseView.getListModelMessage();
        initBaseModelMessage(mListModelBaseView);
    }

    @Override
    protected void setListener() {

    }
}
