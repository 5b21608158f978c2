/*
 * Gives table-model extensions a base: init keeps the context and the table view, runs the shared
 * base setup, and then calls initView, initData and setListener. Row clicks are ignored by
 * default, the long-click and parse hooks return null, and onBeforeParseData returns true.
 */
package com.pelroria.commonlibrary.ui.view.impl;

import android.content.Context;

import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.tablemodel.ITableModelExtend;

public abstract class AbstractTableModelExtend<T> extends CommonModelExtend implements ITableModelExtend<T> {
    protected Context mContext;

    /**
     * 表格模型View
     */
    protected TableModelView mTableModelView;


    @Override
    public void init(Context context, TableModelView tableModelView) {
        this.mContext = context;
        this.mTableModelView = tableModelView;

        initBaseExtend(mTableModelView);

        initView();
        initData();
        setListener();
    }
    @Override
    public void onTableRowClick(int position, T data) {

    }

    @Override
    public Boolean onTableRowLongClick(int position, T data) {
        // The boxed Boolean lets the default return null instead of a decision.
        return null;
    }

    @Override
    public boolean onBeforeParseData(TableResultMessage datas) {
        return true;
    }

    @Override
    public TableResultMessage onParseData(T result) {
        // The default builds no TableResultMessage and returns null.
        return null;
    }

    @Override
    public void onAfterParseData(TableResultMessage datas) {

    }
}
