/*
 * Status view for one request: each method shows one state, a listener receives reload clicks, and
 * setVisibility shows or hides it.
 */
package com.pelroria.commonlibrary.ui.view.inter.reload;

/**
 * 请求状态视图: 加载中, 失败, 成功, 没有数据, 没有网络
 */
public interface IReloadView {

    void requestIn(String message);

    void requestFault(Object errorCode, String message);

    void requestSucceed(Object data);

    void notData(String message);

    void networkClose(String message);

    void networkWeak(String message);

    void setOnReloadListener(OnReloadListener onReloadListener);

    void setVisibility(int visibility);
}
