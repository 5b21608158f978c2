/*
 * Builds a form-like screen from a ModelMessage that initModelMessage loads by file id. initData
 * then lays out the views, fills data controls and command buttons through ControlFactory, runs
 * extension hooks and fires the configured request. Nothing is built if no message was loaded
 * first. Request callbacks arrive in the inner listener. On success it reads view values from the
 * result on a worker thread, then posts a PARSEREQUESTSUCCESS message, which onHandleMessage turns
 * into visibility changes and the extension's after-success hook. Button clicks collect the view
 * values, verify them and pass them to the extension.
 */
package com.pelroria.commonlibrary.ui.view.engineview.model;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.layout.ViewDataMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.inter.event.OnEventListener;
import com.pelroria.commonlibrary.ui.view.ModelButton;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IModelExtend;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.commonlibrary.util.engine.ControlFactory;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.thread.ThreadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块基础View
 */
public class ModelBaseView extends CommonModelView implements View.OnClickListener, OnEventListener {
    /**
     * 用来接收网络请求成功
     */
    protected final int PARSEREQUESTSUCCESS = 1 << 0x14;
    /**
     * Created in init with the inner listener attached, so every request result of this view flows
     * through OnResultRequestListener.
     */
    protected RequestHelper mRequestHelper;
    /**
     * Set only by initExtend when the base extension implements IModelExtend; every hook call
     * checks it for null.
     */
    protected IModelExtend mModelExtend;
    /**
     * Root column for data controls and the command area; hidden while a request is pending or
     * returned no data, and shown on success.
     */
    protected LinearLayout mModelLayout;
    /**
     * Null until fillInView creates it, so the factory built in initLayout does not receive it
     * yet.
     */
    protected LinearLayout mCommandLayout;
    protected ScrollView mModelScrollView;
    protected ControlFactory mFactory;
    /**
     * Cached after the first successful initModelMessage; later calls return it unchanged.
     */
    protected ModelMessage mModelMessage;

    public ModelBaseView(Context context) {
        this(context, null);
    }

    public ModelBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void init() {
        super.init();
        // The listener is an inner class, so callbacks read this view's current fields such as
        // mModelExtend at the moment they fire.
        mRequestHelper = RequestHelper.newInstance().setOnRequestListener(new OnResultRequestListener());
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Gives the request helper the same intent that command params and filled views read from.
        mRequestHelper.setIntent(intent);
        // The steps below depend on each other in order: the layout must exist before views are
        // filled, and the extension must be set before execRequestMsg so it can veto the request.
        if (mModelMessage != null) {
            setBaseModelMsg(mModelMessage);
            initLayout();
            initCommandRequest();
            fillInView();
            initRequestMsg();
            initPublic();
            initExtend();
            loadEventMessage();
            execRequestMsg();
        }
    }

    @Override
    public ModelMessage initModelMessage(int fileName) {
        // The file id and message are resolved only once. A second call with a different id still
        // returns the first message.
        if (mModelMessage == null) {
            mFileName = fileName;
            // A file id of -1 means no model file, so it logs and returns null and leaves
            // mModelMessage null, which makes initData skip building.
            if (mFileName == -1) {
                LogUtils.e(TAG, NOTMODELFILE);
                return null;
            }
            mModelMessage = mCommonConfig.getModelMessage(mFileName);
        }
        return mModelMessage;
    }

    private void initLayout() {
        // A scrollable model inflates a prepared layout that already holds the scroll view.
        // Otherwise a full-size RelativeLayout container holding a vertical full-size LinearLayout
        // is built in code, and mModelScrollView stays null.
        if (mModelMessage.isScrollView()) {
            LayoutUtils.inflate(mContext, R.layout.view_model_base, this);
            mModelLayout = findViewById(R.id.id_model_layout);
            mContainerLayout = findViewById(R.id.id_model_container);
            mModelScrollView = findViewById(R.id.id_model_base_scroll);
        } else {
            mContainerLayout = new RelativeLayout(mContext);
            // The ids match those in the inflated layout, so findViewById-based code works the
            // same in both branches.
            mContainerLayout.setId(R.id.id_model_container);
            mContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            this.addView(mContainerLayout);

            mModelLayout = new LinearLayout(mContext);
            mModelLayout.setId(R.id.id_model_layout);
            mModelLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mModelLayout.setOrientation(LinearLayout.VERTICAL);
            mContainerLayout.addView(mModelLayout);
        }
        initScrollView();
        // This factory does not have a command layout yet; fillInView replaces it once
        // mCommandLayout exists.
        mFactory = ControlFactory.newInstance(mModelLayout, mCommandLayout, mContext);
    }

    private void initScrollView() {
        if (mModelScrollView != null) {
            // Only applies in the scrollable branch, because the other branch never sets
            // mModelScrollView.
            mModelScrollView.setVerticalScrollBarEnabled(mModelMessage.isShowVerticalScrollBar());
        }
    }

    /**
     * 填充数据
     */
    private void fillInView() {
        initCommonView();

        // Data controls are added first, so the command area appended afterwards sits below them
        // in the vertical mModelLayout.
        mFactory.fillInView(mModelMessage.getViewDataMsgs(), mIntent);
        mCommandLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCommandLayout.setLayoutParams(layoutParams);
        mCommandLayout.setId(R.id.id_model_command_layout);
        mCommandLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCommandLayout.setOrientation(LinearLayout.VERTICAL);
        mModelLayout.addView(mCommandLayout);
        // Rebuilt with the now-created command layout so that fillInCommand can place buttons in
        // it; this view receives their clicks.
        mFactory = ControlFactory.newInstance(mModelLayout, mCommandLayout, mContext);
        mFactory.fillInCommand(mModelMessage.getCommandMsgs(), this);
    }

    public void execRequestMsg() {
        // Models marked as not executing never request, so their layout stays visible as built.
        if (mModelMessage.isExecute()) {
            if (mRequestMsg != null && mRequestMsg.isNotEmpty()) {
                // With a non-empty request, the loading state is shown and the form is hidden
                // until onHandleMessage makes it visible again.
                requestIn();
                mModelLayout.setVisibility(View.GONE);
            }
            /**执行网络请求*/
            if (mModelExtend == null || mModelExtend.onBeforeExecRequest(mRequestMsg)) {
                mRequestHelper.execRequest(mRequestMsg);
            }
        }
    }

    @Override
    protected void initExtend() {
        try {
            // Exceptions from the extension's init are caught and logged, so a failing extension
            // leaves the view usable but mModelExtend may already be assigned.
            if (mBaseExtend != null && mBaseExtend instanceof IModelExtend) {
                mModelExtend = (IModelExtend) mBaseExtend;
                mModelExtend.init(mContext, this);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private void initCommandRequest() {
        List<CommandMsg> commandMsgs = mModelMessage.getCommandMsgs();
        if (EmptyUtils.isNotEmpty(commandMsgs)) {
            for (CommandMsg commandMsg : commandMsgs) {
                // Resolves each command's params from the intent before the buttons are created in
                // fillInView.
                commandMsg.initAllParams(mIntent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only ModelButton views carry a CommandMsg; other clicked views are ignored.
        if (view instanceof ModelButton) {
            onCommand(view, ((ModelButton) view).getCommandMsg());
        }
    }

    private void onCommand(View view, CommandMsg commandMsg) {
        JSONObject value = getValue();
        // Failed verification stops here, so the extension never sees invalid input.
        if (!verify(value)) {
            return;
        }

        try {
            if (mModelExtend != null) {
                // The command is handed entirely to the extension with its request and the
                // collected values; nothing is requested here.
                mModelExtend.onBeforeCommand(commandMsg.getRequestMsg(), commandMsg, value);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "扩展类的onBeforeCommand函数报错了:" + e.getMessage());
        }
    }

    @Override
    public JSONObject getValue() {
        // Starts from the base values and adds one entry per view tag. A view whose value is empty
        // adds nothing, so its key is absent rather than blank.
        JSONObject json = super.getValue();
        List<ViewDataMsg> viewDataMsgList = mModelMessage.getViewDataMsgs();
        if (EmptyUtils.isNotEmpty(viewDataMsgList)) {
            for (ViewDataMsg viewDataMsg : viewDataMsgList) {
                String key = viewDataMsg.getViewTag();
                Object value = mViewUtils.getViewVal(this, key);
                if (EmptyUtils.isNotEmpty(value)) {
                    json.put(key, value);
                }
            }
        }
        return json;
    }

    @Override
    protected boolean verify(JSONObject data) {
        return mVerifyFactory.verify(mModelMessage.getVerifyMsgs(), data);
    }

    @Override
    public void onClick(View view, ReloadType reloadType) {
        super.onClick(view, reloadType);
        execRequestMsg();
    }

    public ModelMessage getModelMessage() {
        return mModelMessage;
    }

    public LinearLayout getModelLayout() {
        return mModelLayout;
    }

    private class OnResultRequestListener implements OnRequestListener {

        @Override
        public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int requestCode, String msg, Object result) {
            if (mBaseExtend != null) {
                mBaseExtend.onAnalysisResult(requestMsg, url, requestCode, msg, result);
            }
        }

        @Override
        public void onSuccess(final BaseRequestMsg requestMsg, final String url, final int requestCode, final String msg, final Object result) {
            // Defaults to true, so without an extension any non-empty result is parsed into the
            // views.
            boolean canSuccess = true;
            /*扩展类请求前执行*/
            if (mModelExtend != null) {
                canSuccess = mModelExtend.onBeforeRequestSuccess(requestMsg, url, requestCode, msg, result);
            }
            /*不解析ViewData, 直接通知请求成功*/
            if (!canSuccess || !EmptyUtils.isNotEmpty(result)) {
                sendAfterSuccess(requestMsg, url, requestCode, msg, result);
                return;
            }

            /**放到线程中解析ViewData*/
            ThreadUtil.runInThread(new Runnable() {
                @Override
                public void run() {
                    Object value = result;
                    /**如果返回的数组，只取一个参考*/
                    if (EmptyUtils.isNotEmpty(value) && value instanceof List) {
                        // For a list result, only the first element is used for view values,
                        // storage and the handler. For example, [a, b] delivers a.
                        value = ((List) value).get(0);
                    }
                    if (EmptyUtils.isNotEmpty(getAllViewTags())) {
                        Map<Object, Object> viewValMap = new HashMap<>();
                        // Maps each non-empty view tag to the value read from the result under
                        // that tag. A tag that throws is logged and skipped, so the other tags
                        // still fill.
                        for (Object key : getAllViewTags()) {
                            try {
                                if (EmptyUtils.isNotEmpty(key)) {
                                    viewValMap.put(key, ValueUtils.getObjValue(value, String.valueOf(key)));
                                }
                            } catch (Exception e) {
                                LogUtils.e(TAG, "初始化ViewVal出错了:" + e.getMessage());
                            }
                        }
                        sendViewValue(viewValMap);
                    }
                    // Stores the possibly reduced value under the request's key before the success
                    // message is posted.
                    putRequestResult(requestMsg.getKey(), value);
                    sendAfterSuccess(requestMsg, url, requestCode, msg, value);
                }
            });
        }

        @Override
        public void onError(BaseRequestMsg requestMsg, String url, int requestCode, Object httpCode, String msg, Object result) {
            // Error codes are compared as strings, so httpCode may be any object. No-network,
            // no-data and other failures each get their own state view.
            if (RequestHelper.NOTNETWORKCONNECTED.equals(String.valueOf(httpCode))) {
                networkClose(mModelMessage.getNotNetWorkMessage());
            } else if (CommonCallback.NOTDATAERRORCODE.equals(String.valueOf(httpCode))) {
                notData(msg);
            } else {
                requestFault(httpCode, msg);
            }
            // The toast is shown in addition to the state view, only when the model enables it.
            if (mModelMessage.isShowErrorToast()) {
                showToast(msg);
            }
            if (mModelExtend != null) {
                mModelExtend.onRequestError(requestMsg, url, requestCode, httpCode, msg);
            }
        }

        /**
         * 正在进度回调
         */
        @Override
        public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int requestCode, String url) {
            if (mModelExtend != null) {
                mModelExtend.onRequestInProgress(requestMsg, progress, total, requestCode, url);
            }
        }

        private void sendAfterSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String msg, Object result) {
            // These keys must match the ones read back in onHandleMessage. requestCode is boxed
            // here and unboxed there.
            Map<String, Object> map = new HashMap<>();
            map.put("id", requestCode);
            map.put("url", url);
            map.put("msg", msg);
            map.put("data", result);
            map.put("requestMsg", requestMsg);
            // Everything needed afterwards travels in the message, because onSuccess may reach
            // here from the worker thread.
            mHandlerUtils.putWhat(PARSEREQUESTSUCCESS).put(map).send();
        }
    }

    @Override
    protected void removeContainerStickyView() {

    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        super.onHandleMessage(msg);
        if (PARSEREQUESTSUCCESS == msg.what) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            // Safe to unbox because sendAfterSuccess always puts an Integer under "id".
            int requestCode = (Integer) map.get("id");
            Object result = map.get("data");
            String url = String.valueOf(map.get("url"));
            String resultMsg = String.valueOf(map.get("msg"));
            BaseRequestMsg requestMsg = (BaseRequestMsg) map.get("requestMsg");

            // A non-empty result shows the success state and the form. Otherwise the server
            // message, or the model's default no-data text when that message is empty, is shown
            // and the form stays hidden.
            if (EmptyUtils.isNotEmpty(result)) {
                requestSucceed(result);
                mModelLayout.setVisibility(View.VISIBLE);
            } else {
                notData(EmptyUtils.isNotEmpty(resultMsg) ? resultMsg : mModelMessage.getNotDataMessage());
                mModelLayout.setVisibility(View.GONE);
            }
            /**通知扩展类请求成功*/
            if (mModelExtend != null) {
                // Runs after the visibility change, with the same result that was stored for the
                // request.
                mModelExtend.onAfterRequestSuccess(requestMsg, url, requestCode, resultMsg, result);
            }
        }
    }
}
