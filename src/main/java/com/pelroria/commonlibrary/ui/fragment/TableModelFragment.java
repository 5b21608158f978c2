/*
 * Builds a TableModelView that fills its parent, initialises it from the fragment arguments,
 * stores its table message and registers the view with BaseModelFragment. Registration lets the
 * base forward lifecycle, activity-result and permission events to the view.
 */
package com.pelroria.commonlibrary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;

public class TableModelFragment extends BaseModelFragment {

    private TableModelView tableModelView;

    private TableModelMessage tableModelMessage;

    @Override
    protected View setView(ViewGroup container) {
        // This is created in onCreateView, which runs before the initViews and initDatas hooks
        // that use it.
        tableModelView = new TableModelView(mContext);
        tableModelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tableModelView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = new Intent();
        // Missing arguments leave the Intent empty instead of passing null on.
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        tableModelView.initData(intent);
    }

    @Override
    protected void initDatas() {
        // This depends on initData having already run, which holds because initViews precedes
        // initDatas.
        tableModelMessage = tableModelView.getTableModelMessage();
        initBaseModelMessage(tableModelView);
    }

    @Override
    protected void setListener() {

    }
}
