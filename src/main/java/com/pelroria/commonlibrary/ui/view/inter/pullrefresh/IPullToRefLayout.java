package com.pelroria.commonlibrary.ui.view.inter.pullrefresh;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;

/**
 * 下拉刷新/上拉加载布局: 包着一个可拉动的主视图, 拉动时通知 OnRefreshListener,
 * 结束时由 refreshFinish / loadmoreFinish 收回头部或脚部。
 */
public interface IPullToRefLayout {

    /**
     * 取模型中配置的刷新/加载文字
     */
    void setListModelMsg(ListModelMsg listModelMsg);

    /**
     * ShowAll | HideHeader | HideFooter | HideAll, null 为 ShowAll
     */
    void setHeaderFooterType(String headerFooterType);

    void setOnRefreshListener(OnRefreshListener onRefreshListener);

    /**
     * @param result 0 成功, 其他为失败
     * @param message 显示的文字, null 时用默认文字
     */
    void refreshFinish(int result, String message);

    void loadmoreFinish(int result, String message);

    <T extends View> T getMainView();
}
