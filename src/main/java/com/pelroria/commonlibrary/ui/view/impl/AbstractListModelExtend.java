/*
 * Gives list-model extensions a base that caches the list view's data list, adapter,
 * pull-to-refresh layout and list message, then runs the shared setup from the parent class before
 * the subclass hooks. Each callback has a default: the boolean hooks return true, the item
 * long-click hook returns null, and the parse and item-data hooks return null. A subclass
 * therefore overrides only the steps it needs. The cached fields stay null until init has run.
 */
package com.pelroria.commonlibrary.ui.view.impl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelroria.commonlibrary.adapter.base.IAdapter;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.IListModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullToRefLayout;

import java.util.List;

/**
 * 功能：用来继承实现的ListModelExtend的的子类
 */
public abstract class AbstractListModelExtend<T> extends CommonModelExtend implements IListModelExtend<T> {

    protected Context mContext;

    /**
     * 列表模型View
     */
    protected ListModelBaseView mListModelBaseView;
    /**
     * 列表模型用来显示的的数据
     */
    protected List<T> mDatas;
    /**
     * 列表模型的Adapter
     */
    protected IAdapter mAdapter;
    /**
     * 列表模型实现的下拉刷新布局
     */
    protected IPullToRefLayout mPullToRefLayout;
    /**
     * 列表模型的消息
     */
    protected ListModelMsg mListModelMessage;

    @Override
    public boolean init(Context context, ListModelBaseView listModelBaseView) {
        // The view's references are copied first. initBaseExtend must then run before initView,
        // initData and setListener, so those hooks can already use the load dialog, title bar,
        // event factory and other shared fields. The method always returns true.
        this.mContext = context;
        this.mListModelBaseView = listModelBaseView;

        // mDatas holds the list object the view returns, not a snapshot.
        this.mDatas = listModelBaseView.getDatas();
        this.mAdapter = listModelBaseView.getAdapter();
        this.mPullToRefLayout = listModelBaseView.getPullToRefLayout();
        this.mListModelMessage = listModelBaseView.getListModelMessage();
        initBaseExtend(listModelBaseView);

        initView();
        initData();
        setListener();
        return true;
    }

    @Override
    public boolean exec(boolean refresh, BaseRequestMsg requestMsg) {
        // The default ignores both refresh and requestMsg and reports success.
        return true;
    }

    @Override
    public boolean onDownPullRefresh() {
        return true;
    }

    @Override
    public boolean onLoadingMore() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, T data) {

    }

    @Override
    public Boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id, T data) {
        // The boxed Boolean lets this default return null instead of a true or false decision.
        return null;
    }

    @Override
    public boolean onBeforeParseData(List<T> datas) {
        return true;
    }

    @Override
    public List onParseData(T datas) {
        // The default produces no parsed list and returns null.
        return null;
    }

    @Override
    public void onAfterParseData(boolean isDownPullRefresh, List<T> datas) {

    }

    @Override
    public Object interceptGetItemData(int position) {
        // The default returns null for every position.
        return null;
    }
}
