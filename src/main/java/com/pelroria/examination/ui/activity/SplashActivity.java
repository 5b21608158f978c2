package com.pelroria.examination.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.app_library.ui.activity.base.BaseActivity;
import com.pelroria.app_library.ui.extend.GuidanceExtend;
import com.pelroria.app_library.ui.view.dialog.ProtocolDialog;
import com.pelroria.app_library.ui.view.dialog.inter.OnProtocolListener;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.examination.R;
import com.pelroria.module_activity.viewmodel.SplashDataModel;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;

/**
 * Splash screen that shows the protocol dialog, then moves to MainActivity (the guide on a first
 * start) after a delay.
 */
public class SplashActivity extends BaseActivity implements HandlerUtils.OnHandlerListener, OnProtocolListener, SplashDataModel.OnSplashListener {
    private TextView jumpView;
    private ImageView splashImgView;
    private HandlerUtils handlerUtils;
    private ProtocolDialog protocolDialog;
    private View adLayout, defaultLayout;

    /**
     * 初始化view
     */
    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        adLayout = findViewById(R.id.id_ad_layout);
        defaultLayout = findViewById(R.id.id_default_layout);

        jumpView = findViewById(R.id.id_splash_jump_view);
        splashImgView = findViewById(R.id.id_splash_image_view);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        handlerUtils = HandlerUtils.getInstance();
        mTintManager.setStatusBarTintEnabled(false);
        mTintManager.setNavigationBarTintEnabled(false);
        protocolDialog = ProtocolDialog.init(this).setOnProtocolListener(this);
    }

    /**
     * 初始化控件事件
     */
    @Override
    protected void setListener() {
        // The listener is set before any send, so the delayed message reaches onHandleMessage.
        handlerUtils.setOnHandlerListener(this);
        // When show() returns true, the server's splash ad runs here and reports through
        // showNextActivity. Otherwise the move to the main page waits for callback(), which uses
        // 1000 ms.
        if (protocolDialog.show()) {
            SplashDataModel.newInstance(this, splashImgView, jumpView).setOnSplashListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The protocol dialog receives permission results.
        protocolDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void gotoMainPage() {
        // The ad's timer, skip and image clicks may each ask; only the first one moves on.
        if (isFinishing()) return;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // The guide shows once a guide version, in place of the main page.
        SharedPreferencesUtil guidance = SharedPreferencesUtil.newInstance(this, GuidanceExtend.GUIDANCENAME);
        if ((int) guidance.get(GuidanceExtend.GUIDANCEVERSIONKEY, 0) != GuidanceExtend.GUIDANCEVERSIONVALUE) {
            guidance.put(GuidanceExtend.GUIDANCEVERSIONKEY, GuidanceExtend.GUIDANCEVERSIONVALUE);
            intent.setClass(this, ModelActivity.class).putExtra("FILENAMEMODEL", R.raw.guidance);
        }
        // CLEAR_TOP plus finish keeps the splash out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        // Any message delivered here leads to the main page.
        gotoMainPage();
    }

    @Override
    public void showNextActivity(boolean isImageClicked) {
        gotoMainPage();
    }

    @Override
    public void callback() {
        handlerUtils.send(1000L);
    }
}
