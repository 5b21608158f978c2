/*
 * Hosts a ModelBaseView built from the fragment arguments, keeps its model message and registers
 * the view with BaseModelFragment for lifecycle and result forwarding.
 */
package com.pelroria.commonlibrary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;

public class ModelFragment extends BaseModelFragment {

    protected ModelBaseView mModelBaseView;

    protected ModelMessage mModelMessage;

    @Override
    protected View setView(ViewGroup container) {
        // Unlike the list, table and multi-page fragments, this sets no layout params, so sizing
        // comes from what the container assigns when it adds the view.
        mModelBaseView = new ModelBaseView(mContext);
        return mModelBaseView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = new Intent();
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        mModelBaseView.initData(intent);
    }

    @Override
    protected void initDatas() {
        mModelMessage = mModelBaseView.getModelMessage();
        // Until this call runs, BaseModelFragment forwards no lifecycle or result events to the
        // view.
        initBaseModelMessage(mModelBaseView);
    }

    @Override
    protected void setListener() {

    }
}
