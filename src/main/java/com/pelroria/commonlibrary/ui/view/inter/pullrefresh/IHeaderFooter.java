package com.pelroria.commonlibrary.ui.view.inter.pullrefresh;

/**
 * 下拉刷新的头部或上拉加载的脚部的各个状态, message 为空时用默认文字
 */
public interface IHeaderFooter {

    /** 拉动中, 未到松开的距离 */
    void init(String message);

    /** 正在刷新/加载 */
    void loading(String message);

    /** 已到距离, 松开即刷新/加载 */
    void release(String message);

    void loadFailed(String message);

    void loadSucceed(String message);
}
