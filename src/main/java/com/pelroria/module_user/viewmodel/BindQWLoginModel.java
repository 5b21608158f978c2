/*
 * Drives a login-binding request and routes the user based on its result. newInstance builds a
 * RequestModel from a raw config with a blocking load dialog and registers this object as its
 * listener. login copies the given parameters in and fires the request. On success the returned
 * user info is stored through UserInfoManager and the main screen opens; on error code 400101 the
 * bind-phone page opens instead. Both routes finish the calling activity when they complete.
 */
package com.pelroria.module_user.viewmodel;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.module_user.R;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.Map;
import java.util.Set;

public class BindQWLoginModel implements OnRequestListener<JSONObject> {

    private Activity activity;
    private RequestModel bindQWLoginModel;

    public static BindQWLoginModel newInstance(Activity activity) {
        return new BindQWLoginModel(activity);
    }

    private BindQWLoginModel() {
        super();
    }

    private BindQWLoginModel(Activity activity) {
        this.activity = activity;
        bindQWLoginModel = RequestModel.newInstance(R.raw.bind_qw_login, activity);
        bindQWLoginModel.setShowDialog(true);
        // While the request runs, tapping outside the dialog does not dismiss it.
        bindQWLoginModel.getLoadDialog().setCanceledOnTouchOutside(false);
        bindQWLoginModel.setOnRequestListener(this);
    }

    public BindQWLoginModel login(Map<String, String> requestParams) {
        // Without parameters nothing is added, but the request still runs; the method returns this
        // so calls can be chained.
        if (EmptyUtils.isNotEmpty(requestParams)) {
            Set<String> keys = requestParams.keySet();
            for (String key : keys) {
                bindQWLoginModel.putRequestParam(key, requestParams.get(key));
            }
        }
        bindQWLoginModel.execRequest();
        return this;
    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String method, int requestId, String msg, JSONObject data) {
        try {
            // The UserInfo field holds a JSON string that is parsed a second time into
            // ExaminationUserInfo. Any failure here, including a main activity class that cannot
            // be found, only shows a retry toast and keeps the current screen.
            ExaminationUserInfo userInfo = JSONObject.parseObject(data.getString("UserInfo"), ExaminationUserInfo.class);
            UserInfoManager.getInstance().login(userInfo);
            Intent intent = new Intent();
            intent.setClass(activity, Class.forName("com.pelroria.examination.ui.activity.MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            ToastUtils.showShortToast(activity, "登录失败,请重试...");
        }
    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String method, int requestId, Object errorCode, String errorMsg, Object error) {
        // The account is not bound yet: open the bind-phone page with the returned token
        if ("400101".equals(String.valueOf(errorCode))) {
            // The error object is passed on as the token string, and String.valueOf above lets the
            // code match whether the code arrives as a number or as text. Other error codes are
            // not handled here.
            ActivityUtils.init(activity, ModelActivity.class)
                    .putIntent("userToken", error.toString())
                    .putIntent("FILENAMEMODEL", R.raw.bind_phone_login)
                    .start();
            activity.finish();
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String method, int requestId, String analysisString, Object error) {

    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String method) {

    }

}
