package com.pelroria.commonlibrary.ui.view.inter.engine.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.ILifecycleListener;
import com.pelroria.commonlibrary.inter.event.IEventListener;
import com.pelroria.commonlibrary.inter.event.IExtendRequestListener;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.util.BroadCastUtils;

import java.util.List;

/**
 * 基础扩展
 */
public interface IBaseExtend extends ILifecycleListener, IEventListener, BroadCastUtils.OnBroadcastReceiver, IExtendRequestListener {

    /**
     * 初始化Activity
     *
     * @param activity
     */
    void initActivity(Activity activity);

    /**
     * 初始化碎片
     *
     * @param fragment
     */
    void initFragment(Fragment fragment);

    /**
     * 模块数据加载完成后调用
     *
     * @param baseModelMsg
     * @param commonModelView
     */
    void initModelMessage(BaseModelMsg baseModelMsg, CommonModelView commonModelView);

    /**
     * 设置页面数据
     *
     * @param multiPageModelView
     * @param position
     */
    void initMultiPageModelView(MultiPageModelView multiPageModelView, int position);

    /**
     * 请求失败
     *
     * @param errorCode
     * @param tips
     */
    void requestFault(Object errorCode, String tips);

    /**
     * 请求中回调
     *
     * @param tips
     */
    void requestIn(String tips);

    /**
     * 网络中断
     *
     * @param tips
     */
    void networkClose(String tips);

    /**
     * 网络连接较弱
     *
     * @param tips
     */
    void networkWeak(String tips);

    /**
     * 无数据
     *
     * @param tips
     */
    void notData(String tips);

    /**
     * 左侧布局点击
     *
     * @param view
     * @return
     */
    boolean onLeftLayoutClick(View view);

    /**
     * Unlike onLeftLayoutClick, the center and right click hooks return nothing.
     */
    void onCenterLayoutClick(View view);

    void onRightLayoutClick(View view);

    /**
     * 请求成功回调
     */
    void requestSucceed(Object result);

    /**
     * 正在请求中回调
     *
     * @param requestMsg
     * @param fraction
     * @param total      总
     * @param position   当前
     * @param path       下载地址
     */
    void onRequestInProgress(BaseRequestMsg requestMsg, float fraction, long total, int position, String path);

    /**
     * The return type is boxed, so an implementation can return null as well as true or false.
     */
    Boolean onKeyShortcut(int keyCode, KeyEvent event);

    /**
     * Same arguments as the Activity keyboard shortcut callback.
     */
    void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId);

    /**
     * Same argument as Activity.onConfigurationChanged.
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 请求错误，具体错误信息请查看message
     *
     * @param requestMsg
     * @param url
     * @param requestCode
     * @param errorCode
     * @param message
     */
    void onRequestError(BaseRequestMsg requestMsg, String url, int requestCode, Object errorCode, String message);

    /**
     * Same arguments as the Activity permission callback. grantResults lines up index by index
     * with permissions.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAnalysisResult(BaseRequestMsg requestMsg, String url, int requestCode, String message, Object result);

    /**
     * 事件校验之前调用
     *
     * @param view
     * @param eventMessage
     * @param eventData
     * @return true：忽略事件校验，false：继续事件校验
     */
    boolean onBeforeVerify(View view, EventMessage eventMessage, JSONObject eventData);

    /**
     * 事件校验之后调用
     *
     * @param view
     * @param eventMessage
     * @param eventData
     * @param checkResult 校验结果
     */
    void onAfterVerify(View view, EventMessage eventMessage, JSONObject eventData, boolean checkResult);

    /**
     * Same arguments as Activity.onActivityResult. data may be null when no result Intent was set.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * These key hooks return a boxed Boolean like onKeyShortcut, so null is a possible result
     * besides true and false.
     */
    Boolean onKeyDown(int keyCode, KeyEvent event);

    Boolean onKeyUp(int keyCode, KeyEvent event);

    Boolean onKeyLongPress(int keyCode, KeyEvent event);

    Boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    /**
     * Receives the raw MotionEvent and also returns a boxed Boolean, like the key hooks.
     */
    Boolean onTouchEvent(MotionEvent event);

}
