/*
 * Callbacks fired when a released pull starts a refresh or a load.
 */
package com.pelroria.commonlibrary.ui.view.inter.pullrefresh;

/**
 * 下拉刷新和上拉加载的回调
 */
public interface OnRefreshListener {

    void onDownPullRefresh();

    void onLoadingMore();
}
