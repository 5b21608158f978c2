/*
 * Wraps one configured request message, looked up by resource id, and runs it through the
 * inherited RequestHelper. It can optionally show a load dialog while the request runs and
 * dismisses it in both onSuccess and onError. The init and put methods edit the wrapped message
 * and return this for chaining, so callers configure the message and set the dialog flag before
 * calling execRequest.
 */
package com.pelroria.commonlibrary.util.request.model;

import android.content.Context;

import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.loadview.LoadDialog;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.LogUtils;

/**
 * 接口模块, 通用功能在此实现
 * 1.自动判断是否显示加载框
 */
public class RequestModel extends RequestHelper {
    protected RequestMsg mRequestMessage;
    protected Context mContext;
    protected boolean mIsShowDialog = false;
    protected ILoadDialog mLoadDialog = null;
    protected RequestModel(int resId, Context context) {
        mContext = context;
        // mCommonConfig is inherited from RequestHelper; if the id has no configured message,
        // every init method below silently does nothing.
        mRequestMessage = mCommonConfig.getRequestMessage(resId);
    }
    public static RequestModel newInstance(int resId){
        // Without a Context no load dialog can be shown; setContext can supply one later.
        return new RequestModel(resId, null);
    }

    public static RequestModel newInstance(int resId, Context context){
        return new RequestModel(resId, context);
    }
    public void execRequest(){
        // A missing Context is only logged and the request still runs.
        if(mContext == null){
            LogUtils.e("请传入Context!");
        }
        // The dialog appears only when setShowDialog(true) was called and a Context exists; the
        // returned dialog is stored so the callbacks dismiss the same one.
        if(mIsShowDialog && mContext != null){
            mLoadDialog = DialogUtil.showLoadDialog(mLoadDialog, mRequestMessage.getLoadMessage(), mContext);
        }
        super.execRequest(mRequestMessage);
    }

    @Override
    protected void onSuccess(BaseRequestMsg requestMsg, String url, int id, String msg, Object data) {
        // The parent's success handling runs first, then the dialog is dismissed.
        super.onSuccess(requestMsg, url, id, msg, data);
        //取消等待动画
        DialogUtil.dismissDialog(mLoadDialog);
    }

    @Override
    protected void onError(BaseRequestMsg requestMsg, String url, int id, Object code, String msg, Object data) {
        // Errors dismiss the dialog as well, so it does not stay open after a failed request.
        super.onError(requestMsg, url, id, code, msg, data);
        DialogUtil.dismissDialog(mLoadDialog);
    }

    public RequestModel initAllParams(Object data){
        if(mRequestMessage != null){
            mRequestMessage.initAllParams(data);
        }
        return this;
    }
    public RequestModel initReplaceParam(Object data){
        if(mRequestMessage != null){
            mRequestMessage.initReplaceParam(data);
        }
        return this;
    }
    public RequestModel initRequestParam(Object data){
        if(mRequestMessage != null){
            mRequestMessage.initRequestParam(data);
        }
        return this;
    }
    public RequestModel putRequestParam(String key, Object value){
        if(mRequestMessage != null){
            mRequestMessage.putRequestParam(key, value);
        }
        return this;
    }
    public RequestModel removeRequestParam(String key){
        if(mRequestMessage != null){
            mRequestMessage.removeRequestParam(key);
        }
        return this;
    }
    public RequestModel initRequestHeaders(Object data){
        if(mRequestMessage != null){
            mRequestMessage.initRequestHeaders(data);
        }
        return this;
    }
    public RequestModel initOperationParams(Object data){
        if(mRequestMessage != null){
            mRequestMessage.initOperationParams(data);
        }
        return this;
    }

    public RequestMsg getRequestMessage(){
        return this.mRequestMessage;
    }
    public RequestModel setShowDialog(boolean isShowDialog){
        mIsShowDialog = isShowDialog;
        return this;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public ILoadDialog getLoadDialog() {
        // Lazily created with whatever Context is set at that moment, so a null Context here
        // yields a dialog built with null.
        if(mLoadDialog == null){
            mLoadDialog = new LoadDialog(mContext);
        }
        return mLoadDialog;
    }
}
