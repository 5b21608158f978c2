package com.pelroria.commonlibrary.ui.view.inter.engine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

/**
 * Extension hooks of a ModelBaseView, where T is the type of the request result.
 */
public interface IModelExtend<T> extends IBaseExtend {

    /**
     * 初始化模块
     */
    void init(Context context, ModelBaseView modelBaseView);

    /**
     * 执行模块请求之前调用
     *
     * @return true:执行请求，false:不执行
     */
    boolean onBeforeExecRequest(RequestMsg requestMsg);

    /**
     * 点击命令按钮(校验通过)后调用
     */
    boolean onBeforeCommand(RequestMsg requestMsg, CommandMsg commandMsg, JSONObject value) throws Exception;

    /**
     * 请求成功、绑定数据之前调用
     *
     * @return true:按tag绑定数据，false:不绑定
     */
    boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String message, T data);

    /**
     * 请求成功、绑定数据之后调用
     */
    void onAfterRequestSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String message, T data);
}
