package com.pelroria.commonlibrary.ui.view.inter.pullrefresh;

/**
 * 可被 PullToRefreshLayout 拉动的主视图
 */
public interface IPullable {

    /**
     * 已在顶部, 可以下拉刷新
     */
    boolean canPullDown();

    /**
     * 已在底部, 可以上拉加载
     */
    boolean canPullUp();
}
