package com.pelroria.commonlibrary.request;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

/**
 * Runs the paged requests of a list screen (CommonRequestUtil, or the ListModelMsg's
 * requestClassName, built with (List, IAdapter, ListModelMsg)).
 */
public interface IRequest {

    /**
     * 请求第一页(刷新)
     */
    void execFirst(BaseRequestMsg baseRequestMsg);

    /**
     * 请求下一页(加载更多)
     */
    void execNext(BaseRequestMsg baseRequestMsg);

    /**
     * 按当前参数请求
     */
    void exec(BaseRequestMsg baseRequestMsg);

    /**
     * 下一次结果是否清空列表
     */
    void setIsClear(boolean isClear);

    /**
     * 起始页码
     */
    void setFirstPage(int firstPage);

    void setFirstJoin(boolean isFirstJoin);

    /**
     * Must be set before the first request: results go back to this view.
     */
    void setListModelBaseView(ListModelBaseView listModelBaseView);
}
