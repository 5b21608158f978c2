package com.pelroria.commonlibrary.inter.event;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * Event hooks with a single gate: onBeforeExecute returning false stops the event. onAfterExecute
 * runs after the actionType is handled. The success callback here is onEventSuccess, whereas
 * IEventListener uses onAfterEventSuccess. The error, progress and analysis callbacks have the
 * same signatures as in IEventListener.
 */
public interface OnEventListener<T> extends IDialogEventListener {
    /**
     * 执行事件之前会进入这个方法
     *
     * @param view         view
     * @param eventMessage eventMessage
     * @param params       参数
     * @return 如果返回为false则终止向下执行
     */
    boolean onBeforeExecute(View view, EventMessage eventMessage, Object... params);

    /**
     * 用于扩展,跟在actionType之后
     *
     * @param view         view
     * @param eventMessage eventMessage
     * @param params       当前向下流动的参数列表
     */
    void onAfterExecute(View view, EventMessage eventMessage, Object... params);

    /**
     * 扩展字段
     *
     * @param requestMsg   请求参数实例
     * @param callPath     地址
     * @param what         类型
     * @param msg          参数
     * @param data         返回的响应数据
     * @param eventMessage
     */
    void onEventSuccess(BaseRequestMsg requestMsg, String callPath, int what, String msg, T data, EventMessage eventMessage);

    /**
     * 扩展字段
     *
     * @param requestMsg   请求参数实例
     * @param callPath     地址
     * @param what         类型
     * @param code         错误码
     * @param errorMsg     错误信息
     * @param eventMessage
     */
    void onEventError(BaseRequestMsg requestMsg, String callPath, int what, Object code, String errorMsg, EventMessage eventMessage);

    /**
     * 扩展字段
     *
     * @param requestMsg   请求参数实例
     * @param progress     进度
     * @param total        总进度
     * @param what         类型
     * @param msg
     * @param eventMessage
     */
    void inEventProgress(BaseRequestMsg requestMsg, float progress, long total, int what, String msg, EventMessage eventMessage);

    /**
     * 扩展字段
     *
     * @param requestMsg
     * @param callPath
     * @param what
     * @param msg
     * @param responseData
     * @param eventMessage
     */
    void onEventAnalysisResult(BaseRequestMsg requestMsg, String callPath, int what, String msg, Object responseData, EventMessage eventMessage);
}
