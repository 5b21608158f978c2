/*
 * Builds the UI parts that pages of this library use: title bars, status or reload views, load
 * dialogs, list navigation views, pull-to-refresh headers and footers, table views, table paging
 * views and dialog builders. Each getter asks the optional configs captured from CommonConfig and
 * falls back to the library's own view when no config supplies one. For status views, load
 * dialogs, table views and paging views, the page-type config is asked first and the overall
 * config second, so a set overall config's answer replaces the page-type answer. Title bars run
 * the other way: a default bar is built, the overall config may swap it, then the page-type config
 * may swap it again.
 */
package com.pelroria.commonlibrary.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.config.inter.IListModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IModelViewConfig;
import com.pelroria.commonlibrary.config.inter.IMultiPageModelConfig;
import com.pelroria.commonlibrary.config.inter.ITableModelViewConfig;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.loadview.LoadDialog;
import com.pelroria.commonlibrary.ui.view.navigationview.CommonNavigationView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter.FooterView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter.HeaderView;
import com.pelroria.commonlibrary.ui.view.reload.CommonReloadView;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTablePagingView;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTableView;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

/**
 * 统一管理和初始化组件的类
 */
public class OverallInitView {
    /**
     * Handed to every config hook and default constructor, so each view this instance makes is
     * tied to this context.
     */
    private Context mContext;
    /**
     * Read once in the constructor; later changes to the CommonConfig singleton do not reach the
     * extend fields of an existing instance.
     */
    private CommonConfig mCommonConfig;
    /** 全局的组件配置 */
    private IOverallConfig mOverallExtend;
    /** 所有页面的组件 */
    private IModelViewConfig mModelViewExtend;
    /** 所有列表页面的组件 */
    private IListModelViewConfig mListModelViewExtend;
    /** 所有表格页面的组件 */
    private ITableModelViewConfig mTableModelViewExtend;
    /** 多页面的组件 */
    private IMultiPageModelConfig mMultiPageModelViewExtend;

    /**
     * Each call makes a new instance that takes a fresh snapshot of the current CommonConfig
     * hooks.
     */
    public static OverallInitView newInstance(Context context) {
        return new OverallInitView(context);
    }

    /**
     * Any of the five extend fields may be null; every getter checks its field before use.
     */
    private OverallInitView(Context context) {
        this.mContext = context;
        this.mCommonConfig = CommonConfig.getInstance();
        this.mOverallExtend = mCommonConfig.getOverallExtend();
        this.mModelViewExtend = mCommonConfig.getModelViewExtend();
        this.mListModelViewExtend = mCommonConfig.getListModelViewExtend();
        this.mTableModelViewExtend = mCommonConfig.getTableModelViewExtend();
        this.mMultiPageModelViewExtend = mCommonConfig.getMultiPageViewExtend();
    }

    /**
     * Order matters: the list config is asked first, then the overall config. With both set, the
     * overall result is kept even if it is null, and in that case the default view is used.
     */
    public IReloadView initListReloadView() {
        IReloadView view = null;
        if (mListModelViewExtend != null) {
            view = mListModelViewExtend.initStatusView(mContext);
        }
        if (mOverallExtend != null) {
            view = mOverallExtend.initStatusView(mContext);
        }
        // Falls back to CommonReloadView, so the caller always receives a non-null view.
        return view == null ? new CommonReloadView(mContext) : view;
    }

    /**
     * 带有返回功能
     */
    public ITitleBarView initListTitleBarView(String title, String rName, String lName) {
        // Starts from the default bar, which already has the title and any side texts. Each config
        // receives the current bar and may return a replacement or null to keep it.
        ITitleBarView titleBarView = initCommonTitleBarView(title, rName, lName);
        if (mOverallExtend != null) {
            ITitleBarView configuredView = mOverallExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        // Runs after the overall hook, so a non-null list-config bar wins over the overall one.
        // Example: overall returns bar A and list returns null, so A is returned.
        if (mListModelViewExtend != null) {
            ITitleBarView configuredView = mListModelViewExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        return titleBarView;
    }

    /**
     * Same precedence as the reload view: a set overall config decides, and a null answer from it
     * falls back to LoadDialog.
     */
    public ILoadDialog initListModelLoadDialog() {
        ILoadDialog loadDialog = null;
        if (mListModelViewExtend != null) {
            loadDialog = mListModelViewExtend.initLoadDialog(mContext);
        }
        if (mOverallExtend != null) {
            loadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        return loadDialog == null ? new LoadDialog(mContext) : loadDialog;
    }

    /**
     * Only the list config is consulted here. The overall config is never asked for a navigation
     * view.
     */
    public INavigationView initListNavigationView() {
        INavigationView view = null;
        if (mListModelViewExtend != null) {
            view = mListModelViewExtend.initNavigationView(mContext);
        }
        return view == null ? new CommonNavigationView(mContext) : view;
    }

    /**
     * Supplies the text view that the navigation dialog uses. Only the list config can override
     * it.
     */
    public TextView initNavigationDialogView() {
        TextView view = null;
        if (mListModelViewExtend != null) {
            view = mListModelViewExtend.initNavigationDialogView(mContext);
        }
        // The default inflates view_navigationview_dialog and returns its
        // id_navigation_dialog_view child, cast to TextView. Whatever view has that id must be a
        // TextView.
        return view == null ? (TextView) LayoutUtils.inflate(mContext, R.layout.view_navigationview_dialog).findViewById(R.id.id_navigation_dialog_view) : view;
    }

    /**
     * Header and footer come only from the list config, with HeaderView and FooterView as the
     * defaults.
     */
    public IHeaderFooter initPullToRefreshHeaderView() {
        IHeaderFooter headerFooter = null;
        if (mListModelViewExtend != null) {
            headerFooter = mListModelViewExtend.initPullToRefreshHeaderView(mContext);
        }
        return headerFooter == null ? new HeaderView(mContext) : headerFooter;
    }

    /**
     * Mirrors the header getter: the list config may supply a footer, otherwise FooterView is
     * used.
     */
    public IHeaderFooter initPullToRefreshFooterView() {
        IHeaderFooter headerFooter = null;
        if (mListModelViewExtend != null) {
            headerFooter = mListModelViewExtend.initPullToRefreshFooterView(mContext);
        }
        return headerFooter == null ? new FooterView(mContext) : headerFooter;
    }

    /**
     * Same pattern as initListReloadView, with the general page config in place of the list
     * config.
     */
    public IReloadView initModelReloadView() {
        IReloadView reloadView = null;
        if (mModelViewExtend != null) {
            reloadView = mModelViewExtend.initStatusView(mContext);
        }
        if (mOverallExtend != null) {
            reloadView = mOverallExtend.initStatusView(mContext);
        }
        return reloadView == null ? new CommonReloadView(mContext) : reloadView;
    }

    /**
     * 带有返回功能的TitleBarView
     */
    public ITitleBarView initModelTitleBarView(String title, String rName, String lName) {
        // Builds the default bar, then applies the overall hook and then the page hook. A null
        // from either hook keeps the bar built so far.
        ITitleBarView titleBarView = initCommonTitleBarView(title, rName, lName);
        if (mOverallExtend != null) {
            ITitleBarView configuredView = mOverallExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        // The page config runs last, so its non-null bar overrides one chosen by the overall
        // config.
        if (mModelViewExtend != null) {
            ITitleBarView configuredView = mModelViewExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        return titleBarView;
    }

    /**
     * If the overall config is set, its answer replaces the page config's, and a null answer gives
     * a new LoadDialog.
     */
    public ILoadDialog initModelLoadDialog() {
        ILoadDialog loadDialog = null;
        if (mModelViewExtend != null) {
            loadDialog = mModelViewExtend.initLoadDialog(mContext);
        }
        if (mOverallExtend != null) {
            loadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        return loadDialog == null ? new LoadDialog(mContext) : loadDialog;
    }

    public ITitleBarView initTableModelTitleBarView(String title, String rName, String lName) {
        // Same three-step chain as the other title bars, with the table config as the final
        // override.
        ITitleBarView titleBarView = initCommonTitleBarView(title, rName, lName);

        if (mOverallExtend != null) {
            ITitleBarView configuredView = mOverallExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        // A non-null table-config bar is the one returned, whatever the overall config chose.
        if (mTableModelViewExtend != null) {
            ITitleBarView configuredView = mTableModelViewExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        return titleBarView;
    }

    /**
     * The table config is asked first; a set overall config then overrides it, and
     * CommonReloadView covers null.
     */
    public IReloadView initTableModelReloadView() {
        IReloadView reloadView = null;
        if (mTableModelViewExtend != null) {
            reloadView = mTableModelViewExtend.initStatusView(mContext);
        }
        if (mOverallExtend != null) {
            reloadView = mOverallExtend.initStatusView(mContext);
        }
        return reloadView == null ? new CommonReloadView(mContext) : reloadView;
    }

    /**
     * The overall config can replace the table view as well. A null final answer gives
     * CommonTableView.
     */
    public ITableView initTableModelTableView() {
        ITableView tableView = null;
        if (mTableModelViewExtend != null) {
            tableView = mTableModelViewExtend.initTableView(mContext);
        }
        if (mOverallExtend != null) {
            tableView = mOverallExtend.initTableView(mContext);
        }
        return tableView == null ? new CommonTableView(mContext) : tableView;
    }

    /**
     * Same precedence for the paging control, with CommonTablePagingView as the default.
     */
    public ITablePagingView initTablePagingView() {
        ITablePagingView tablePagingView = null;
        if (mTableModelViewExtend != null) {
            tablePagingView = mTableModelViewExtend.initTablePagingView(mContext);
        }
        if (mOverallExtend != null) {
            tablePagingView = mOverallExtend.initTablePagingView(mContext);
        }
        return tablePagingView == null ? new CommonTablePagingView(mContext) : tablePagingView;
    }

    /**
     * Load dialog for table pages: the table config is asked, then the overall config overrides,
     * and LoadDialog is the default.
     */
    public ILoadDialog initTableModelLoadDialog() {
        ILoadDialog loadDialog = null;
        if (mTableModelViewExtend != null) {
            loadDialog = mTableModelViewExtend.initLoadDialog(mContext);
        }
        if (mOverallExtend != null) {
            loadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        return loadDialog == null ? new LoadDialog(mContext) : loadDialog;
    }

    /**
     * Multi-page title bar: default bar, then the overall hook, then the multi-page hook, each
     * replacing only when it returns non-null.
     */
    public ITitleBarView initMultiPageTitleBarView(String title, String rName, String lName) {
        ITitleBarView titleBarView = initCommonTitleBarView(title, rName, lName);
        if (mOverallExtend != null) {
            ITitleBarView configuredView = mOverallExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        // Applied last, so a multi-page bar overrides one supplied by the overall config.
        if (mMultiPageModelViewExtend != null) {
            ITitleBarView configuredView = mMultiPageModelViewExtend.initTitleBarView(mContext, titleBarView, title, rName, lName);
            if (configuredView != null) {
                titleBarView = configuredView;
            }
        }
        return titleBarView;
    }

    /**
     * The multi-page config is asked first; a set overall config overrides it, and
     * CommonReloadView is the fallback.
     */
    public IReloadView initMultiPageReloadView() {
        IReloadView reloadView = null;
        if (mMultiPageModelViewExtend != null) {
            reloadView = mMultiPageModelViewExtend.initStatusView(mContext);
        }
        if (mOverallExtend != null) {
            reloadView = mOverallExtend.initStatusView(mContext);
        }
        return reloadView == null ? new CommonReloadView(mContext) : reloadView;
    }

    /**
     * Same precedence as the other load dialogs, for multi-page screens.
     */
    public ILoadDialog initMultiPageLoadDialog() {
        ILoadDialog loadDialog = null;
        if (mMultiPageModelViewExtend != null) {
            loadDialog = mMultiPageModelViewExtend.initLoadDialog(mContext);
        }
        if (mOverallExtend != null) {
            loadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        return loadDialog == null ? new LoadDialog(mContext) : loadDialog;
    }

    /**
     * 初始化对话框构建器
     */
    public ICommonDialogBuilder initDialogBuilder(int flag) {
        // The flag is passed only to the overall config hook. The default CommonModelDialogBuilder
        // is built without it, so every flag gets the same default builder.
        ICommonDialogBuilder dialogBuilder = null;
        if (mOverallExtend != null) {
            dialogBuilder = mOverallExtend.initDialogBuilder(flag, mContext);
        }
        return dialogBuilder == null ? new CommonModelDialogBuilder(mContext) : dialogBuilder;
    }

    /**
     * 全局管理的 ILoadDialog
     */
    public ILoadDialog initOverallLoadDialog() {
        // Skips the page-type configs and asks only the overall config, with LoadDialog as the
        // default.
        ILoadDialog loadDialog = null;
        if (mOverallExtend != null) {
            loadDialog = mOverallExtend.initLoadDialog(mContext);
        }
        return loadDialog == null ? new LoadDialog(mContext) : loadDialog;
    }

    /** 创建默认的标题栏, 有文字时加入左右两侧的文字布局 */
    private ITitleBarView initCommonTitleBarView(String title, String rName, String lName) {
        // The cast below depends on this being a CommonTitleBarView; setLayout and findViewById
        // are not on ITitleBarView.
        ITitleBarView titleBarView = new CommonTitleBarView(mContext);
        CommonTitleBarView commonTopBar = (CommonTitleBarView) titleBarView;
        // Sets the showLeft style and the title before any side layout is added.
        commonTopBar.init(CommonTitleBarView.TopBarStyle.showLeft, title);
        // Right text is handled before left. Both sides inflate the same title_bar_text layout and
        // look up the same view id.
        if (EmptyUtils.isNotEmpty(rName)) {
            commonTopBar.setLayout(R.layout.title_bar_text, CommonTitleBarView.LayoutStyle.right);
            // The side layout is made visible only when the text view is found, so a missing view
            // leaves that side hidden.
            TextView textView = commonTopBar.findViewById(R.id.id_model_titlebar_text);
            if (textView != null) {
                textView.setText(rName);
                titleBarView.getRightLayout().setVisibility(View.VISIBLE);
            }
        }
        // An empty or null left name leaves the left side as init set it.
        if (EmptyUtils.isNotEmpty(lName)) {
            commonTopBar.setLayout(R.layout.title_bar_text, CommonTitleBarView.LayoutStyle.left);
            TextView textView = commonTopBar.findViewById(R.id.id_model_titlebar_text);
            if (textView != null) {
                textView.setText(lName);
                titleBarView.getLeftLayout().setVisibility(View.VISIBLE);
            }
        }
        // Callers receive this bar even when no side text was given; only the title is set then.
        return titleBarView;
    }
}
