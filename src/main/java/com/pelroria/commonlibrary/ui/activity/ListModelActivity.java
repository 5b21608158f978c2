/*
 * Shows a list-style model screen whose content is built entirely by a ListModelBaseView. During
 * the base class's onCreate, setView creates the view, applies the window flags its message asks
 * for, hands it the launch intent and adds it at full size. initView then passes the view and its
 * message to the shared setup in BaseModelActivity.
 */
package com.pelroria.commonlibrary.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.ui.activity.base.BaseModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.ActivityUtils;

/**
 * @desc: listmodel activity
 */
public class ListModelActivity extends BaseModelActivity {

    protected ListModelBaseView mListModelBaseView;
    protected ListModelMsg mListModelMessage;

    /**
     * Launches this activity with modelId stored under the "FILENAMEMODEL" extra of the intent
     * that setView later hands to the view.
     */
    public static void start(Context context, int modelId) {
        ActivityUtils.init(context, ListModelActivity.class).putIntent("FILENAMEMODEL", modelId).start();
    }

    @Override
    protected void setView(Bundle savedInstanceState) {
        mListModelBaseView = new ListModelBaseView(mContext);
        initFullScreenState(mListModelBaseView);
        mListModelBaseView.initData(mIntent);
        // Read after initData has been given the intent; initView passes this field on for status
        // and navigation bar tint.
        mListModelMessage = mListModelBaseView.getListModelMessage();
        addContentView(mListModelBaseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initView() {
        initBaseModelMessage(mListModelMessage, mListModelBaseView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

}
