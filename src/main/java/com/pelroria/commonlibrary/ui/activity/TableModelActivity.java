/*
 * Shows a table model screen backed by TableModelView, with the same two-stage setup as the other
 * model activities. setView builds and attaches the view and reads its TableModelMessage, and
 * initView hands both to BaseModelActivity once the tint manager exists.
 */
package com.pelroria.commonlibrary.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.ui.activity.base.BaseModelActivity;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;

/**
 * @desc: TableModelActivity
 */

public class TableModelActivity extends BaseModelActivity {

    private TableModelView mTableModelView;
    private TableModelMessage mTableModelMessage;

    @Override
    protected void setView(Bundle savedInstanceState) {
        mTableModelView = new TableModelView(mContext);
        initFullScreenState(mTableModelView);
        mTableModelView.initData(mIntent);
        // Read after initData has processed the intent; initView relies on this field.
        mTableModelMessage = mTableModelView.getTableModelMessage();
        addContentView(mTableModelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initView() {
        initBaseModelMessage(mTableModelMessage, mTableModelView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
