/*
 * Supplies do-nothing defaults for every IOverallConfig callback so a concrete configuration
 * overrides only the hooks it needs. Factory-style methods return null, request and progress hooks
 * have empty bodies, onInterceptRequestSuccess answers false and isAppendDialogButton answers
 * true. The only state is the application captured when the object is built.
 */
package com.pelroria.commonlibrary.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.pelroria.commonlibrary.callback.CallBackMsg;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;

public abstract class AbstractOverallConfig implements IOverallConfig {

    /**
     * Read from ApplicationUtil in the constructor, so it holds whatever that utility returns when
     * the subclass instance is created.
     */
    protected Application application;

    public AbstractOverallConfig() {
        application = ApplicationUtil.getApplication();
    }

    @Override
    public void initActivity(Activity activity) {

    }

    @Override
    public ICommonDialogBuilder initDialogBuilder(int resourceId, Context context) {
        return null;
    }

    @Override
    public ILoadDialog initLoadDialog(Context context) {
        return null;
    }

    @Override
    public ITitleBarView initTitleBarView(Context context, ITitleBarView titleBarView, String titleName, String rightText, String leftText) {
        return null;
    }

    @Override
    public IReloadView initStatusView(Context context) {
        return null;
    }

    @Override
    public ITableView initTableView(Context context) {
        return null;
    }

    @Override
    public ITablePagingView initTablePagingView(Context context) {
        return null;
    }

    @Override
    public boolean isAppendDialogButton(int resourceId) {
        return true;
    }

    @Override
    public String onBeforeReadEngineDataText(Object data, String message) {
        return null;
    }

    @Override
    public boolean onInterceptRequestSuccess(String message, int id, String url, CommonCallback callback) {
        return false;
    }

    @Override
    public CallBackMsg onBeforeRequestError(CallBackMsg callBackMsg) {
        // Returns null rather than the passed message, so the incoming CallBackMsg is not handed
        // back unless a subclass overrides this.
        return null;
    }

    @Override
    public Object onBeforeResponse(String url, int id, String message) {
        return null;
    }

    @Override
    public void onBeforeRequest(NetWorkRequestMsg requestMsg, OkHttpRequestBuilder builder) {

    }

    @Override
    public void onSuccess(String url, int id, String msg, Object data) {

    }

    @Override
    public void onAfterSuccess(String url, int id, String msg, Object data) {

    }

    @Override
    public void onError(String url, int id, Object code, String msg, Object data) {

    }

    @Override
    public void onAfterError(String url, int id, Object code, String msg) {

    }

    @Override
    public Object onAfterResponse(String url, int id, String message, Object data, Object result) {
        return null;
    }

    @Override
    public void execRequest(RequestHelper requestHelper, BaseRequestMsg requestMsg, String requestType) throws Exception {

    }

    @Override
    public void onAnalysisResult(String url, int id, String msg, Object result) {

    }

    @Override
    public void inProgress(float progress, long total, int id, String url) {

    }

    @Override
    public void afterInProgress(float progress, long total, int id, String url) {

    }

    @Override
    public void setViewValue(View view, Object value) {

    }

    @Override
    public Object getViewVal(View view) {
        return null;
    }
}
