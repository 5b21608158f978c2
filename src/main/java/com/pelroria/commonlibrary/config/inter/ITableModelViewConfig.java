package com.pelroria.commonlibrary.config.inter;

import android.content.Context;

import com.pelroria.commonlibrary.config.inter.base.IBaseModelViewConfig;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;

/**
 * Views of table screens; the class is named by the tablemodelview_extend meta-data. A null return
 * keeps the engine's default view.
 */
public interface ITableModelViewConfig extends IBaseModelViewConfig {

    ITableView initTableView(Context context);

    ITablePagingView initTablePagingView(Context context);
}
