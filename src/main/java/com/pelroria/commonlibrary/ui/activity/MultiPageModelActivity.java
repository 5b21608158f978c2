/*
 * Shows a paged model screen backed by MultiPageModelView. setView builds the view, applies its
 * fullscreen flags, feeds it the launch intent and reads back the MultiPageMessage. initView
 * passes both to BaseModelActivity so bar tint, extensions and event forwarding take effect.
 */
package com.pelroria.commonlibrary.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.ui.activity.base.BaseModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;

/**
 * @desc: 分页加载的Activity
 */

public class MultiPageModelActivity extends BaseModelActivity {

    private MultiPageModelView mMultiPageModelView;
    private MultiPageMessage mMultiPageMessage;

    @Override
    protected void setView(Bundle savedInstanceState) {
        mMultiPageModelView = new MultiPageModelView(mContext);
        initFullScreenState(mMultiPageModelView);
        mMultiPageModelView.initData(mIntent);
        mMultiPageMessage = mMultiPageModelView.getMultiPageMessage();
        addContentView(mMultiPageModelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initView() {
        initBaseModelMessage(mMultiPageMessage, mMultiPageModelView);
    }

    /**
     * Empty because the view receives the intent in setView; the override only satisfies the
     * abstract base.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

}
