package com.pelroria.commonlibrary.ui.view.inter.engine.tablemodel;

import android.content.Context;

import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

/**
 * Extension hooks of a TableModelView, where T is the type of the request result / one row.
 */
public interface ITableModelExtend<T> extends IBaseExtend {

    /**
     * 初始化模块
     */
    void init(Context context, TableModelView tableModelView);

    /**
     * 请求成功后调用; 返回非null时代替请求结果
     */
    TableResultMessage onParseData(T result);

    /**
     * 显示表格之前调用
     *
     * @return true:照常显示
     */
    boolean onBeforeParseData(TableResultMessage datas);

    /**
     * 显示表格之后调用
     */
    void onAfterParseData(TableResultMessage datas);

    void onTableRowClick(int position, T data);

    Boolean onTableRowLongClick(int position, T data);
}
