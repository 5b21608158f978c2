package com.pelroria.commonlibrary.inter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelroria.commonlibrary.callback.CallBackMsg;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;

/**
 * Global hooks around every engine request and view setup. OnHttpListener is extended without a
 * type argument, so its onSuccess data is Object and unrelated to T; T only types the data handed
 * to onAfterSuccess. Per the docs below, a request passes through onBeforeRequest and execRequest,
 * then onBeforeResponse with the raw text, onBeforeReadEngineDataText before engine parsing, and
 * onAfterResponse once engine data is handled. It ends in onAfterSuccess or, after
 * onBeforeRequestError has had a chance to replace the CallBackMsg, onAfterError. Returning true
 * from onInterceptRequestSuccess means the implementer takes over all success handling for that
 * request.
 */
public interface IOverallConfig<T> extends OnHttpListener {
    /**
     * 初始化自定义activity
     *
     * @param activity
     */
    void initActivity(Activity activity);

    /**
     * 初始化标题栏view
     *
     * @param titleBarView
     * @param context
     */
    ITitleBarView initTitleBarView(Context context, ITitleBarView titleBarView, String leftIconName, String titleText, String rightText);

    /**
     * 获取ITableView
     *
     * @param context
     * @return
     */
    ITableView initTableView(Context context);

    /**
     * 初始化分页表格
     *
     * @param context
     * @return
     */
    ITablePagingView initTablePagingView(Context context);

    /**
     * 初始化LoadDialog
     *
     * @param context
     * @return
     */
    ILoadDialog initLoadDialog(Context context);

    /**
     * 取出相应数据
     *
     * @param view 控件
     * @return Object
     */
    Object getViewVal(View view);

    /**
     * 给view设置相应的值
     *
     * @param view
     * @param value
     */
    void setViewValue(View view, Object value);

    /**
     * 默认初始化Dailog,并返回一个Builder
     *
     * @param builderType
     * @return
     */
    ICommonDialogBuilder initDialogBuilder(int builderType, Context context);


    /**
     * @param currentBuilderType 判断当前dailogbuilder是否拥有这个按钮
     * @return
     */
    boolean isAppendDialogButton(int currentBuilderType);

    /**
     * 初始化状态页
     *
     * @return IReloadView
     */
    IReloadView initStatusView(Context context);

    /**
     * 请求开始时候调用
     *
     * @param netWorkRequestMsg
     * @param builder
     */
    void onBeforeRequest(NetWorkRequestMsg netWorkRequestMsg, OkHttpRequestBuilder builder);

    /**
     * 请求网络之前修改request
     *
     * @param requestHelper
     * @param baseRequestMsg
     */
    void execRequest(RequestHelper requestHelper, BaseRequestMsg baseRequestMsg, String callPath) throws Exception;

    /**
     * 是否拦截请求成功之后的行为,拦截后请自行处理请求成功之后的逻辑
     *
     * @param message
     * @param what
     * @param url
     * @param commonCallback
     * @return
     */
    boolean onInterceptRequestSuccess(String message, int what, String url, CommonCallback commonCallback);

    /**
     * 在请求执行Engine解析之前会执行这个方法,并得到返回的数据
     *
     * @param url
     * @param what
     * @param responseData
     * @return
     */
    Object onBeforeResponse(String url, int what, String responseData);

    /**
     * 处理完engine数据之后会执行这个方法
     *
     * @param callPath 请求地址
     * @param what     请求id
     * @param errorMsg 请求错误信息
     * @param code     错误码
     * @param data     响应数据
     * @return
     */
    Object onAfterResponse(String callPath, int what, String errorMsg, Object code, Object data);

    /**
     * 在处理完engine数据之后会进入当前方法
     *
     * @param callPath 请求地址
     * @param what     请求id
     * @param supplier 扩展字段
     * @param data     请求之后封装好的数据
     */
    void onAfterSuccess(String callPath, int what, String supplier, T data);

    /**
     * 在处理完错误信息之后会进入当前方法
     *
     * @param callPath 请求地址
     * @param what     请求id
     * @param code     错误码
     * @param errorMsg 请求错误信息
     */
    void onAfterError(String callPath, int what, Object code, String errorMsg);

    /**
     * 在解析Engine之前会进入当前方法
     *
     * @param engine
     * @param responseData 后台返回的数据
     * @return
     */
    String onBeforeReadEngineDataText(Object engine, String responseData);

    /**
     * 在请求之后错误信息返回之前会进入当前方法
     *
     * @param callBackMsg 错误信息
     * @return
     */
    CallBackMsg onBeforeRequestError(CallBackMsg callBackMsg);

    /**
     * 请求进度回调之后会进入当前方法
     *
     * @param progress 进度
     * @param total    总进度
     * @param what     请求id
     * @param supplier 扩展字段
     */
    void afterInProgress(float progress, long total, int what, String supplier);
}
