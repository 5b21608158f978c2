/*
 * Gives layout-model extensions a base: init caches the model view, its layout container and its
 * model message, runs the shared parent setup, and then calls initView, initData and setListener
 * in that order. The command and request gates return true by default, so processing goes on
 * unless a subclass returns false from onBeforeCommand or onBeforeExecRequest. The after-hooks do
 * nothing here.
 */
package com.pelroria.commonlibrary.ui.view.impl;

import android.content.Context;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IModelExtend;

public abstract class AbstractModelExtend<T> extends CommonModelExtend implements IModelExtend<T> {
    protected Context mContext;

    /**
     * 模型基本的View
     */
    protected ModelBaseView mModelBaseView;
    /**
     * 模型布局用来写Model布局的
     */
    protected LinearLayout mModelLayout;
    /**
     * 模型的配置信息
     */
    protected ModelMessage mModelMessage;

    /**
     * The layout and message are read through mModelBaseView just assigned, so a null
     * modelBaseView throws a NullPointerException at the next line. Unlike the list base, this
     * init returns nothing.
     */
    public void init(Context context, ModelBaseView modelBaseView) {
        this.mContext = context;
        this.mModelBaseView = modelBaseView;
        this.mModelLayout = mModelBaseView.getModelLayout();
        this.mModelMessage = mModelBaseView.getModelMessage();
        initBaseExtend(mModelBaseView);

        initView();
        initData();
        setListener();
    }

    /**
     * 在命令执行后调用
     */
    public boolean onAfterCommand(RequestMsg requestMsg, CommandMsg commandMsg, JSONObject value) {
        // After the command has run its result cannot be vetoed, so the true returned here carries
        // no gate meaning by default.
        return true;
    }

    /**
     * 在命令执行前调用
     *
     * @return true用来标记提交请求,false则命令请求不会继续执行下去
     */
    public boolean onBeforeCommand(RequestMsg requestMsg, CommandMsg commandMsg, JSONObject value) throws Exception {
        // An override may throw any checked exception, because the declaration allows it.
        return true;
    }

    /**
     * 在对应请求路径请求执行前执行
     *
     * @param requestMsg 请求路径实体
     * @return true用来标记提交请求,false则命令请求不会继续执行下去
     */
    public boolean onBeforeExecRequest(RequestMsg requestMsg) {
        return true;
    }

    @Override
    public void onAfterRequestSuccess(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String message, T data) {

    }

    @Override
    public boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String message, T data) {
        // Success data arrives as a single T here, while the multi-page base passes a List<T> to
        // the same-named hook.
        return true;
    }
}
