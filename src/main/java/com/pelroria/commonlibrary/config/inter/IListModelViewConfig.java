package com.pelroria.commonlibrary.config.inter;

import android.content.Context;
import android.widget.TextView;

import com.pelroria.commonlibrary.config.inter.base.IBaseModelViewConfig;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;

/**
 * Views of list screens; the class is named by the listmodelview_extend meta-data. A null return
 * keeps the engine's default view.
 */
public interface IListModelViewConfig extends IBaseModelViewConfig {

    INavigationView initNavigationView(Context context);

    TextView initNavigationDialogView(Context context);

    IHeaderFooter initPullToRefreshHeaderView(Context context);

    IHeaderFooter initPullToRefreshFooterView(Context context);
}
