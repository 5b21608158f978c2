package com.pelroria.commonlibrary.inter.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * Event lifecycle hooks, on top of the dialog button hooks. Three booleans act as gates:
 * onBeforeEvent runs before the event; onBeforeSendBroadCast returning false voids the event;
 * onBeforeEventSuccess returning false voids it before success handling. The request callbacks
 * mirror OnRequestListener with the EventMessage appended, and msg carries the supplier field. T
 * types both the success data and the broadcast param. onEventError, inEventProgress and
 * onEventAnalysisResult have the same signatures as in OnEventListener, so a class implementing
 * both shares one method for each.
 */
public interface IEventListener<T> extends IDialogEventListener {
    /**
     * 在事件执行之前调用
     * @param view
     * @param eventMessage
     * @param valueJson
     * @param isVerify
     * @param param
     * @return
     */
    boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject valueJson, boolean isVerify, Object... param);

    /**
     * 扩展字段
     *
     * @param requestMsg 请求参数实例
     * @param callPath  地址
     * @param what   类型
     * @param msg    参数
     * @param data   返回的响应数据
     * @param eventMessage
     */
    void onAfterEventSuccess(BaseRequestMsg requestMsg, String callPath, int what, String msg, T data, EventMessage eventMessage);

    /**
     * 扩展字段
     *
     * @param requestMsg 请求参数实例
     * @param callPath  地址
     * @param what   类型
     * @param code 错误码
     * @param errorMsg  错误信息
     * @param eventMessage
     */
    void onEventError(BaseRequestMsg requestMsg, String callPath, int what, Object code, String errorMsg, EventMessage eventMessage);

    /**
     * 扩展字段
     *
     * @param requestMsg 请求参数实例
     * @param progress  进度
     * @param total  总进度
     * @param what   类型
     * @param msg
     * @param eventMessage
     */
    void inEventProgress(BaseRequestMsg requestMsg, float progress, long total, int what, String msg, EventMessage eventMessage);

    /**
     * 扩展字段
     *
     * @param requestMsg 请求参数实例
     * @param callPath  地址
     * @param what   类型
     * @param msg supplier-扩展字段
     * @param responseData
     * @param eventMessage
     */
    void onEventAnalysisResult(BaseRequestMsg requestMsg, String callPath, int what, String msg, Object responseData, EventMessage eventMessage);
    /**
     * 事件执行之后会进入这个方法
     *
     * @param view         当前view
     * @param eventMessage
     * @param param        参数
     */
    void onAfterEvent(View view, EventMessage eventMessage, Object... param);

    /**
     * 在发送广播之前会进入当前方法
     *
     * @param eventMessage eventMessage
     * @param broadCast    当前广播实体
     * @param param        当前参数
     * @return 如果返回false那当前事件将会失效
     */
    boolean onBeforeSendBroadCast(EventMessage eventMessage, BroadCastMessage broadCast, T param);

    /**
     * 在事件成功之前会执行this方法
     *
     * @param requestMsg
     * @param callPath
     * @param what
     * @param msg
     * @param data
     * @param eventMessage
     * @return false 表这该事件将会失效
     */
    boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String callPath, int what, String msg, T data, EventMessage eventMessage);

}
