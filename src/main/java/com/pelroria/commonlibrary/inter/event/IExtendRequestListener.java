package com.pelroria.commonlibrary.inter.event;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;

/**
 * Hooks for requests issued by an event. Returning false from onBeforeExtendRequest skips the
 * request. A non-null requestMsg marks event handling. The analysis callback comes before success
 * and receives the JSON text as result. Unlike OnRequestListener, the msg/supplier argument comes
 * before what, and every callback takes trailing objs.
 */
public interface IExtendRequestListener {
    /**
     * 这个方法会在事件执行之前的请求之前会进入本方法
     *
     * @param requestMsg   扩展参数,不为空则说明处理事件功能
     * @param callPath     扩展字段
     * @param requestParams 扩展参数
     * @param objs         扩展字段
     * @return 返回false则不执行方法
     */
    boolean onBeforeExtendRequest(RequestMsg requestMsg, String callPath, JSONObject requestParams, Object... objs);

    /**
     * 在进行onExtendSuccess之前会进入当前方法
     *
     * @param requestMsg
     * @param callPath
     * @param supplier
     * @param what
     * @param result     json数据
     * @param data
     * @param objs       扩展字段
     */
    void onExtendRequestAnalysisResult(BaseRequestMsg requestMsg, String callPath, String supplier, int what, String result, Object data, Object... objs);

    /**
     * @param requestMsg
     * @param callPath   扩展字段
     * @param msg        扩展字段
     * @param what       扩展字段
     * @param result
     * @param data       扩展字段
     * @param objs       扩展字段
     */
    void onExtendRequestSuccess(BaseRequestMsg requestMsg, String callPath, String msg, int what, String result, Object data, Object... objs);

    /**
     * @param requestMsg
     * @param callPath   扩展字段
     * @param msg        请求参数
     * @param what       扩展字段
     * @param code
     * @param errorMsg
     * @param data       扩展字段
     * @param objs       扩展字段
     */
    void onExtendRequestError(BaseRequestMsg requestMsg, String callPath, String msg, int what, Object code, String errorMsg, Object data, Object... objs);

    /**
     * @param requestMsg
     * @param callPath   扩展字段
     * @param progress
     * @param total
     * @param what       扩展字段
     * @param msg        扩展字段
     * @param objs       扩展字段
     */
    void inExtendRequestProgress(BaseRequestMsg requestMsg, String callPath, float progress, long total, int what, String msg, Object... objs);
}
