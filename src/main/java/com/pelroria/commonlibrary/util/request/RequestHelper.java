/*
 * Sends each request message to a network, SQLite, Intent, SharedPreferences or custom handler and
 * returns the results to one listener. Network requests go straight to OkHttp, and their callbacks
 * are forwarded to the hook methods. The other kinds run on a new thread and report through
 * sendSuccessResult or sendErrorResult. Those methods pack a Bundle and post it through
 * HandlerUtils, so that onHandleMessage delivers it. The optional global hook from CommonConfig
 * can adjust the builder before a call, rewrite success data, and observe each success and error.
 * The SQLite and SharedPreferences helpers are created lazily and hold this instance so they can
 * report back.
 */
package com.pelroria.commonlibrary.util.request;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.request.IntentRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.UploadFileConfigMessage;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnHttpListener;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.httplibrary.OkHttpUtils;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;
import com.pelroria.httplibrary.builder.PostFormBuilder;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.IntentUtils;
import com.pelroria.utillibrary.util.NetworkUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestHelper implements HandlerUtils.OnHandlerListener {
    /** 网络未连接 */
    public static final String NOTNETWORKCONNECTED = "NOTNETWORKCONNECTED";
    /** 请求数据为空 */
    public static final String NOTREQUESTMESSAGE = "NOTREQUESTMESSAGE";
    /**
     * These are the message what codes that onHandleMessage uses to tell an error post from a
     * success post.
     */
    protected final int ERRORCODE = 1;
    protected final int SUCCESSCODE = 0;
    /**
     * The send methods and onHandleMessage must use these same Bundle keys.
     */
    protected final String ERRORMSGKEY = "ERRORMSGKEY";
    protected final String ERRORDATAKEY = "ERRORDATAKEY";
    protected final String REQUESTMSGKEY = "REQUESTMSGKEY";
    protected final String SUCCESSDATAKEY = "SUCCESSDATAKEY";
    protected final String REQUESTURLMSGKEY = "REQUESTURLMSGKEY";

    protected Intent mIntent;
    protected Application mApplication;
    protected HandlerUtils mHandlerUtils;
    protected CommonConfig mCommonConfig;
    protected OnRequestListener listener;
    protected SqlIteRequestHelper mSqlIteRequest;
    protected SharedPreRequestHelper mSharedPreRequest;
    protected IOverallConfig mOverallExtend;

    protected RequestHelper() {
        mCommonConfig = CommonConfig.getInstance();
        mApplication = ApplicationUtil.getApplication();
        // Registers this instance so that results posted by the send methods reach
        // onHandleMessage.
        mHandlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);
        // mOverallExtend stays null when no CommonConfig exists, and every hook call below checks
        // for that.
        if (mCommonConfig != null) {
            mOverallExtend = mCommonConfig.getOverallExtend();
        }
    }

    public static RequestHelper newInstance() {
        return new RequestHelper();
    }

    public void execRequest(final RequestMsg requestMsg) {
        if (requestMsg == null) {
            return;
        }
        // The network part starts on the calling thread before the other parts, which then run one
        // after another on a single background thread.
        execNetWork(requestMsg.getNetwordRequest());
        final RequestHelper self = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    self.execSqlite(requestMsg.getSqliteRequest());
                    self.execIntent(requestMsg.getIntentReqMsg());
                    self.execSharedPre(requestMsg.getSharedPreRequest());
                    final BaseRequestMsg baseRequestMsg = requestMsg.getCustomRequest();
                    // The custom request goes only to the global hook; without a hook it is
                    // ignored.
                    if (mOverallExtend != null && baseRequestMsg != null) {
                        if (mOverallExtend != null) {
                            mOverallExtend.execRequest(self, baseRequestMsg, baseRequestMsg.getRequestType());
                        }
                    }
                } catch (Exception e) {
                    // A failure in any part stops the remaining parts on that thread and is
                    // reported with no request message or URL.
                    sendErrorResult(null, null, e, e.getMessage());
                }
            }
        }).start();
    }

    public void execRequest(final BaseRequestMsg requestMsg) {
        if (requestMsg == null) {
            return;
        }
        // Network messages skip the worker thread; every other kind runs on a new thread.
        if (requestMsg instanceof NetWorkRequestMsg) {
            execNetWork((NetWorkRequestMsg)requestMsg);
        } else {
            final RequestHelper self = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (requestMsg instanceof SqliteRequestMsg) {
                            self.execSqlite((SqliteRequestMsg)requestMsg);
                        } else if (requestMsg instanceof IntentRequestMsg) {
                            self.execIntent((IntentRequestMsg)requestMsg);
                        } else if (requestMsg instanceof SharedPreReqMsg) {
                            self.execSharedPre((SharedPreReqMsg)requestMsg);
                        }
                        // Unlike execRequest(RequestMsg), the global hook here sees every
                        // non-network message, including ones the branches above have already
                        // handled.
                        if (mOverallExtend != null) {
                            mOverallExtend.execRequest(self, requestMsg, requestMsg.getRequestType());
                        }
                    } catch (Exception e) {
                        sendErrorResult(requestMsg, null, e, e.getMessage());
                    }
                }
            }).start();
        }
    }

    public void execIntent(IntentRequestMsg intentRequestMsg) {
        if (intentRequestMsg == null) {
            return;
        }
        try {
            Object obj = intentRequestMsg.getIntentValue();
            // A value set directly on the message wins. The stored Intent is read only when that
            // value is empty and setIntent has supplied an Intent.
            if (mIntent != null && EmptyUtils.isEmpty(obj)) {
                obj = getIntentByKey(mIntent, intentRequestMsg.getIntentKey(), intentRequestMsg.getResultClass());
            }
            // The cast throws for a value that is not Serializable, and the catch below turns that
            // into an error result keyed by the intent key.
            sendSuccessResult(intentRequestMsg, intentRequestMsg.getIntentKey(), (Serializable)obj);
        } catch (Exception e) {
            sendErrorResult(intentRequestMsg, intentRequestMsg.getIntentKey(), e, e.getMessage());
        }
    }

    public void execSharedPre(SharedPreReqMsg sharedPreReqMsg) {
        if (sharedPreReqMsg == null) {
            return;
        }
        if (mSharedPreRequest == null) {
            // Created on first use, then reused for later SharedPreferences messages on this
            // helper.
            mSharedPreRequest = SharedPreRequestHelper.newInstance(this);
        }
        mSharedPreRequest.execSharedPre(sharedPreReqMsg);
    }

    public void execSqlite(SqliteRequestMsg sqlReqMsg) {
        if (sqlReqMsg == null) {
            return;
        }
        if (mSqlIteRequest == null) {
            // Created lazily in the same way, and it reports back through this instance.
            mSqlIteRequest = SqlIteRequestHelper.newInstance(this);
        }
        mSqlIteRequest.execSqlite(sqlReqMsg);
    }

    /**
     * 执行网络请求
     *
     * @param netWorkRequest
     */
    public void execNetWork(final NetWorkRequestMsg netWorkRequest) {
        if (netWorkRequest == null) {
            return;
        }
        String url = netWorkRequest.getServeUrl();
        if (EmptyUtils.isNotEmpty(netWorkRequest.getRootUrl())) {
            // A non-empty root URL is prefixed with no separator, so root "base" and serve "path"
            // give "basepath"; otherwise the serve URL is used alone.
            url = netWorkRequest.getRootUrl() + netWorkRequest.getServeUrl();
        }
        if (!NetworkUtils.isConnected(mApplication)) {
            // When offline, the request fails at once through onError with the not-connected code
            // and a localized message, and no HTTP call is made.
            onError(netWorkRequest, url, 0, NOTNETWORKCONNECTED, mApplication.getString(R.string.net_work_erro), null);
            return;
        }
        final RequestHelper self = this;
        OkHttpRequestBuilder builder = null;
        String method = netWorkRequest.getMethodType();
        // A missing method type defaults to GET. An unknown type leaves the builder null, so
        // nothing is sent and no callback fires.
        if ("GET".equals(method) || EmptyUtils.isEmpty(method)) {
            builder = OkHttpUtils.get();
        } else if ("POST".equals(method) || "POSTFORMFILE".equals(method)) {
            builder = OkHttpUtils.post();
            if ("POSTFORMFILE".equals(method)) {
                List<UploadFileConfigMessage> uploadFileConfigMsg = netWorkRequest.getUploadFileConfigMessages();
                if (EmptyUtils.isNotEmpty(uploadFileConfigMsg)) {
                    for (UploadFileConfigMessage uploadFile : uploadFileConfigMsg) {
                        // Each upload config gets its own map keyed by file name, so two paths
                        // with the same name collapse into the last one. The map is attached under
                        // that config's request key.
                        Map<String, File> files = new HashMap<>();
                        List<String> uploadFiles = uploadFile.getUploadFiles();
                        if (EmptyUtils.isNotEmpty(uploadFiles)) {
                            for (String uploadFileUrl : uploadFiles) {
                                File file = new File(uploadFileUrl);
                                files.put(file.getName(), file);
                            }
                        }
                        ((PostFormBuilder) builder).files(uploadFile.getRequestKey(), files);
                    }
                }
            }
        } else if ("POSTTEXT".equals(method)) {
            builder = OkHttpUtils.postString();
        } else if ("PUT".equals(method)) {
            builder = OkHttpUtils.put();
        } else if ("HEAD".equals(method)) {
            builder = OkHttpUtils.head();
        } else if ("DELETE".equals(method)) {
            builder = OkHttpUtils.delete();
        } else if ("PATCH".equals(method)) {
            builder = OkHttpUtils.patch();
        } else if ("POSTFILE".equals(method)) {
            builder = OkHttpUtils.postFile();
        }
        if (EmptyUtils.isNotEmpty(builder)) {
            CommonCallback commonCallback = new CommonCallback();
            commonCallback.setMsgKey(netWorkRequest.getMsgKey()).setReplaceParam(netWorkRequest.getReplaceParam())
                .setRespConfigMsg(netWorkRequest.getRespConfigMsg()).setResultClass(netWorkRequest.getResultClass());
            builder.url(url).params(netWorkRequest.getRequestParam()).headers(netWorkRequest.getHeaders());
            // The hook runs after url, params and headers are set, so it can change them before
            // build.
            if (mOverallExtend != null) {
                mOverallExtend.onBeforeRequest(netWorkRequest, builder);
            }
            // Timeouts come from the message. The callback forwards parse, success, error and
            // progress events to this helper's hook methods with the original message attached.
            builder.build().readTimeOut(netWorkRequest.getReadTimeOut()).writeTimeOut(netWorkRequest.getWriteTimeOut())
                .connTimeOut(netWorkRequest.getConnTimeOut())
                .execute(commonCallback.setOnHttpListener(new OnHttpListener() {
                    @Override
                    public void onAnalysisResult(String methodName, int requestCode, String alias, Object result) {
                        self.onAnalysisResult(netWorkRequest, methodName, requestCode, alias, result);
                    }

                    @Override
                    public void onSuccess(String methodName, int requestCode, String alias, Object response) {
                        self.onSuccess(netWorkRequest, methodName, requestCode, alias, response);
                    }

                    @Override
                    public void onError(String methodName, int requestCode, Object errorCode, String alias,
                        Object errorMsg) {
                        self.onError(netWorkRequest, methodName, requestCode, errorCode, alias, errorMsg);
                    }

                    @Override
                    public void inProgress(float progress, long total, int requestCode, String alias) {
                        self.inProgress(netWorkRequest, progress, total, requestCode, alias);
                    }
                }));
        }
    }

    /**
     * execIntent reads the stored Intent only when a message carries no value of its own.
     */
    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * Returns this for chaining; a later call replaces the single listener.
     */
    public RequestHelper setOnRequestListener(OnRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public static Object getIntentByKey(Intent intent, String key) {
        // Without a class, the value is parsed as a JSONObject.
        return getIntentByKey(intent, key, JSONObject.class);
    }

    /**
     * String values are tried as a JSON object of clazz, then as a JSON array of it; text that is
     * neither is returned unchanged. Null and non-string values are returned as they are.
     */
    public static Object getIntentByKey(Intent intent, String key, Class clazz) {
        Object value = IntentUtils.get(intent, key);
        if (value == null) {
            return value;
        }
        if (value instanceof String) {
            try {
                value = JSON.parseObject((String)value, clazz);
            } catch (Exception e) {
                try {
                    value = JSON.parseArray((String)value, clazz);
                } catch (Exception e0) {
                    // 不是 JSON 文本时保留原值
                }
            }
        }
        return value;
    }

    public void sendErrorResult(Serializable errorData, String errorMsg) {
        sendErrorResult(null, null, errorData, errorMsg);
    }

    public void sendErrorResult(BaseRequestMsg requestMsg, String requestUrl, Serializable errorData, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ERRORDATAKEY, errorData);
        bundle.putSerializable(ERRORMSGKEY, errorMsg);
        bundle.putSerializable(REQUESTMSGKEY, requestMsg);
        bundle.putString(REQUESTURLMSGKEY, requestUrl);
        // Values travel in a Bundle posted with ERRORCODE, so the listener learns of the error
        // only when onHandleMessage runs.
        mHandlerUtils.putWhat(ERRORCODE).put(bundle).send();
    }

    @Deprecated
    private void sendSuccessResult(Serializable successData) {
        sendSuccessResult(null, null, successData);
    }

    public void sendSuccessResult(BaseRequestMsg baseRequestMsg, String requestUrl, Serializable successData) {
        Serializable data = successData;
        if (mOverallExtend != null) {
            try {
                // The hook gets the URL, code 0, no error, and the data in two argument positions.
                // A non-null return replaces the data. A hook failure, including a
                // non-Serializable return that fails the cast, is logged, and the original data is
                // still sent.
                Object responseObj = mOverallExtend.onAfterResponse(requestUrl, 0, null, successData, successData);
                if (responseObj != null) {
                    data = (Serializable)responseObj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(REQUESTMSGKEY, baseRequestMsg);
        bundle.putSerializable(SUCCESSDATAKEY, data);
        bundle.putString(REQUESTURLMSGKEY, requestUrl);
        mHandlerUtils.putWhat(SUCCESSCODE).put(bundle).send();
    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        int code = msg.what;
        Bundle bundle = msg.getData();
        if (bundle != null) {
            BaseRequestMsg requestMsg = null;
            if (bundle.getSerializable(REQUESTMSGKEY) != null) {
                requestMsg = (BaseRequestMsg)bundle.getSerializable(REQUESTMSGKEY);
            }
            if (ERRORCODE == code) {
                Serializable errorData = null;
                if (bundle.getSerializable(ERRORDATAKEY) != null) {
                    errorData = bundle.getSerializable(ERRORDATAKEY);
                }
                String requestUrl = bundle.getString(REQUESTURLMSGKEY);
                // The error data fills both the error-code and error-message arguments, and the
                // stored message string goes in the alias slot. The request URL fills the
                // method-name slot.
                onError(requestMsg, requestUrl, 0, errorData, bundle.getString(ERRORMSGKEY), errorData);
            } else if (code == SUCCESSCODE) {
                Serializable successData = bundle.getSerializable(SUCCESSDATAKEY);
                String requestUrl = bundle.getString(REQUESTURLMSGKEY);
                // The URL fills the method-name slot and a fixed status text fills the alias slot.
                // The request code is always 0 for these posted results.
                onSuccess(requestMsg, requestUrl, 0, "请求数据成功...", successData);
            }
        }
    }

    protected void onAnalysisResult(BaseRequestMsg requestMsg, String methodName, int requestCode, String alias,
        Object result) {
        // Forwarded only when a listener is set; the global hook has no parse callback.
        if (listener != null) {
            listener.onAnalysisResult(requestMsg, methodName, requestCode, alias, result);
        }
    }

    protected void onSuccess(BaseRequestMsg requestMsg, String methodName, int requestCode, String alias,
        Object response) {
        if (listener != null) {
            listener.onSuccess(requestMsg, methodName, requestCode, alias, response);
        }
        // The listener is told before the global hook, on both success and error.
        if (mOverallExtend != null) {
            mOverallExtend.onAfterSuccess(methodName, requestCode, alias, response);
        }
    }

    protected void onError(BaseRequestMsg requestMsg, String methodName, int requestCode, Object errorCode, String alias,
        Object errorMsg) {
        if (listener != null) {
            listener.onError(requestMsg, methodName, requestCode, errorCode, alias, errorMsg);
        }
        if (mOverallExtend != null) {
            mOverallExtend.onAfterError(methodName, requestCode, errorCode, alias);
        }
    }

    protected void inProgress(BaseRequestMsg requestMsg, float progress, long total, int requestCode, String alias) {
        // Progress goes only to the listener.
        if (listener != null) {
            listener.inProgress(requestMsg, progress, total, requestCode, alias);
        }
    }

}
