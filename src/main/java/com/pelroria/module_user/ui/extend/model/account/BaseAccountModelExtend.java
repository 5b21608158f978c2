/*
 * Shared base for the account screens: it gates QQ/WeChat and phone login on a privacy-agreement
 * checkbox, runs the SMS resend countdown, and completes a phone login. QQ or WeChat authorization
 * goes through UMShareAPI, whose callbacks land in onComplete/onError/onCancel. onComplete passes
 * the returned fields to BindQWLoginModel. A successful send-code request starts a Timer that
 * ticks through the handler into onHandleMessage, which updates the send button until the count
 * reaches zero. initData must run before any event or countdown, since it creates the share API,
 * login model, handler and animation they use.
 */
package com.pelroria.module_user.ui.extend.model.account;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.ui.extend.WebViewExtend;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.util.ActivityObjects;
import com.pelroria.module_user.R;
import com.pelroria.module_user.viewmodel.BindQWLoginModel;
import com.pelroria.umenglibrary.utils.UMengHelper;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BaseAccountModelExtend extends BaseModelExtend implements UMAuthListener, HandlerUtils.OnHandlerListener {
    private View privacyLayout;
    private CheckBox verifyLoginView;
    private Animation shakeAnimation;

    private UMShareAPI umShareAPI;
    private BindQWLoginModel bindQWLoginModel;

    private Timer timer;
    private TimerTask timerTask;
    private HandlerUtils handlerUtils;
    private Button getSecurityCodeView;
    /**
     * Seconds left before a new code may be requested; reset to 60 on every successful send.
     */
    private int currentSeconds = 60;

    @Override
    protected void initView() {
        super.initView();
        verifyLoginView = findViewById(R.id.verify_login);
        privacyLayout = findViewById(R.id.privacy_layout);
        getSecurityCodeView = findViewById(R.id.get_security_code_view);
    }

    @Override
    protected void initData() {
        super.initData();
        umShareAPI = UMShareAPI.get(getContext());
        bindQWLoginModel = BindQWLoginModel.newInstance(getActivity());
        // Registers this class as the handler's listener so each timer tick arrives in
        // onHandleMessage, where the button is updated.
        handlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.back_icon_view).setOnClickListener(v -> finish());
        findViewById(R.id.user_agreement_view).setOnClickListener(v -> {
            WebViewExtend.start(mContext, "用户注册及使用APP隐私协议", UrlConstant.SERVICE_AGREEMENT_PAGE_URL);
        });
        // Tapping anywhere on the privacy row toggles the checkbox, not just the box itself.
        findViewById(R.id.privacy_layout).setOnClickListener(v -> verifyLoginView.setChecked(!verifyLoginView.isChecked()));
    }

    @Override
    public boolean onBeforeEvent(View v, EventMessage eventMessage, JSONObject jsonObject, boolean isVerify, Object... objects) {
        int viewId = v.getId();
        // For the QQ and WeChat buttons an unchecked agreement stops the event by returning false;
        // otherwise authorization starts and control still falls through to the base check.
        if (R.id.qq_login_view == viewId || R.id.wx_login_view == viewId) {
            if (!checkedPrivacy()) return false;
            if (R.id.qq_login_view == viewId) {
                umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, this);
                UMengHelper.onMobClickAgentEvent("QQ_LOGIN_EVENT", getContext(), TAG);
            }
            if (R.id.wx_login_view == viewId) {
                umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, this);
                UMengHelper.onMobClickAgentEvent("WX_LOGIN_EVENT", getContext(), TAG);
            }
        }
        return super.onBeforeEvent(v, eventMessage, jsonObject, isVerify, objects);
    }

    /**
     * 检查是否已勾选隐私协议，未勾选时提示并抖动提示区域
     */
    protected boolean checkedPrivacy() {
        if (!verifyLoginView.isChecked()) {
            showToast("请勾选同意下方用户隐私协议");
            privacyLayout.startAnimation(shakeAnimation);
            return false;
        }
        return true;
    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg baseRequestMsg, String url, int requestCode, String message, Object response, EventMessage eventMessage) {
        // Responses are told apart by a substring of the request URL.
        if (url.contains("sms/send_verify_code")) {
            currentSeconds = 60;
            startCountDown();
        } else if (url.contains("user/phone_verify_login")) {
            // Only an ExaminationUserInfo response logs the user in and closes the screen. Any
            // other response leaves it open. As the only screen left (opened from the guide), the
            // main screen follows, as after a bound QQ/WeChat login.
            if (response != null && response instanceof ExaminationUserInfo) {
                UserInfoManager.getInstance().login((ExaminationUserInfo) response);
                if (ActivityObjects.getInstance().getActivitySize() == 1) {
                    getActivity().startActivity(new Intent().setClassName(getContext(), "com.pelroria.examination.ui.activity.MainActivity"));
                }
                finish();
            }
        }
        return super.onBeforeEventSuccess(baseRequestMsg, url, requestCode, message, response, eventMessage);
    }

    /**
     * A fresh task is made for each send while one Timer is reused; the first tick fires
     * immediately and then one every 1000 ms.
     */
    private void startCountDown() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handlerUtils.send();
            }
        };

        if (timer == null) {
            timer = new Timer();
        }
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }


    /**
     * 停止定时器
     */
    private void stopCountDown() {
        // Only the task is cancelled here; the Timer is kept for the next send and cancelled in
        // onDestroy.
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        // Trace from 60: the first 60 ticks count down to 0 with the button disabled, and at 0 the
        // text switches back to the send label; the next tick enables the button and cancels the
        // task.
        if (currentSeconds > 0) {
            currentSeconds--;
            getSecurityCodeView.setEnabled(false);
        } else {
            getSecurityCodeView.setEnabled(true);
            stopCountDown();
        }
        setSendBtnText();
    }

    private void setSendBtnText() {
        if (currentSeconds > 0) {
            getSecurityCodeView.setText(currentSeconds + "秒后重发");
        } else {
            getSecurityCodeView.setText(getString(R.string.send_sms_value));
        }
    }

    /**
     * 将授权结果转交给UMShareAPI处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to finish authorization and fire this class's
        // UMAuthListener callbacks.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onDestroy() {
        // Cancels pending ticks so no further handler messages update the button after destroy,
        // and ends the Timer's thread.
        stopCountDown();
        if (null != timer) {
            timer.cancel();
        }
        return super.onDestroy();
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
    }

    /**
     * 授权成功的回调
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        // The platform's returned fields are tagged with the login type before the bind-login
        // call; only QQ and WeChat are requested here, so anything not QQ is tagged WeChat.
        map.put("LoginType", SHARE_MEDIA.QQ == share_media ? "QQ" : "WeChat");
        bindQWLoginModel.login(map);
    }

    /**
     * 授权失败的回调
     */
    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        ToastUtils.showShortToast(getContext(), "授权失败,请重试...");
    }

    /**
     * 授权取消的回调
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        ToastUtils.showShortToast(getContext(), "您取消了授权,请重试...");
    }
}
