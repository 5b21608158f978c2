/*
 * Base for screens driven by a model message and a CommonModelView. Subclasses call
 * initFullScreenState in setView and initBaseModelMessage from initView, after CommonActivity has
 * created mTintManager; the latter stores the view in mCommonModelView. From then on, lifecycle
 * callbacks, keys, touches, back presses, configuration changes, activity results and permission
 * results are forwarded to that view. Null checks let events before setup fall through to normal
 * handling, and key and touch handlers treat a null Boolean from the view as unhandled.
 */
package com.pelroria.commonlibrary.ui.activity.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.KeyEventConstant;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;
import com.pelroria.utillibrary.util.LogUtils;

import java.util.List;

/**
 * @desc: 加载ModelMessage配置的Activity
 */

public abstract class BaseModelActivity extends CommonActivity {
    /**
     * Set only by initBaseModelMessage and null until then, which every forwarding method checks.
     */
    protected CommonModelView mCommonModelView;
    /**
     * Extension object taken from the view; null when the view provides none.
     */
    protected IBaseExtend mBaseExtend;

    /**
     * Loads the message separately from the view's own initData, using the file name the view
     * extracts from the intent, and runs before the content view is added. FLAG_FULLSCREEN hides
     * the status bar, and the two layout flags let content extend under it. An exception is logged
     * and stops the remaining steps.
     */
    protected void initFullScreenState(CommonModelView modelView) {
        try {
            if (modelView != null) {
                BaseModelMsg modelMsg = modelView.initModelMessage(modelView.getFileName(getIntent()));
                if (modelMsg != null) {
                    if (modelMsg.isFullscreen()) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    if (modelMsg.isFullScreenShowStatusBar()) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Applies the message's tint choices, overriding the defaults CommonActivity set in onCreate;
     * if mTintManager does not exist yet, the tint step is skipped. The view is made to fit system
     * windows, then the view's extension and the global overall extension each get
     * initActivity(this). With a null modelView, getBaseExtend throws, the catch logs it, and
     * neither initActivity runs.
     */
    protected void initBaseModelMessage(BaseModelMsg baseMessage, CommonModelView modelView) {
        try {
            if (baseMessage != null && mTintManager != null) {
                mTintManager.setStatusBarTintEnabled(baseMessage.isStatusBarTintEnabled());
                mTintManager.setNavigationBarTintEnabled(baseMessage.isNaviBarTintEnabled());
            }
            if (modelView != null) {
                modelView.setClipToPadding(true);
                modelView.setFitsSystemWindows(true);
            }
            mCommonModelView = modelView;
            mBaseExtend = mCommonModelView.getBaseExtend();
            if (mBaseExtend != null) {
                mBaseExtend.initActivity(this);
            }
            IOverallConfig overallConfig = CommonConfig.getInstance().getOverallExtend();
            if(overallConfig != null) {
                overallConfig.initActivity(this);
            }

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns to, so a mismatched type fails with
     * ClassCastException at the caller rather than here.
     */
    public <T extends IBaseExtend> T getBaseExtend() {
        return (T) mBaseExtend;
    }

    public <T extends CommonModelView> T getCommonModelView() {
        return (T) mCommonModelView;
    }

    @Override
    protected void onStart() {
        // The view sees the event first. The superclass call always follows, as the framework
        // requires it; the view's result matters only for the back key.
        if (mCommonModelView != null)
            mCommonModelView.onLifecycle(Lifecycle.onStart);
        super.onStart();
    }

    @Override
    protected void onPause() {
        if (mCommonModelView != null)
            mCommonModelView.onLifecycle(Lifecycle.onPause);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mCommonModelView != null)
            mCommonModelView.onLifecycle(Lifecycle.onStop);
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (mCommonModelView != null)
            mCommonModelView.onLifecycle(Lifecycle.onResume);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        if (mCommonModelView != null)
            mCommonModelView.onLifecycle(Lifecycle.onRestart);
        super.onRestart();
    }

    /**
     * The view is told before CommonActivity.onDestroy unregisters this activity from
     * ActivityObjects.
     */
    @Override
    protected void onDestroy() {
        if (mCommonModelView != null)
            mCommonModelView.onLifecycle(Lifecycle.onDestroy);
        super.onDestroy();
    }

    /**
     * The superclass finishes the usual way only when there is no view or the view returns true
     * from onLifecycle, so returning false consumes the press.
     */
    @Override
    public void onBackPressed() {
        if (mCommonModelView == null || mCommonModelView.onLifecycle(Lifecycle.onBackPressed))
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            // Null means the view leaves the key alone; true or false is returned as the final
            // answer without consulting the superclass.
            Boolean val = mCommonModelView.onKey(KeyEventConstant.onKeyDown, keyCode, event);
            if (val != null) {
                return val;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            Boolean val = mCommonModelView.onKey(KeyEventConstant.onKeyUp, keyCode, event);
            if (val != null) {
                return val;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            Boolean val = mCommonModelView.onKey(KeyEventConstant.onKeyLongPress, keyCode, event);
            if (val != null) {
                return val;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (mCommonModelView != null) {
            // Same pattern as onKeyDown, with repeatCount passed through as well.
            Boolean val = mCommonModelView.onKey(KeyEventConstant.onKeyMultiple, keyCode, repeatCount, event);
            if (val != null) {
                return val;
            }
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (mCommonModelView != null) {
            Boolean val = mCommonModelView.onKey(KeyEventConstant.onKeyShortcut, keyCode, event);
            if (val != null) {
                return val;
            }
        }
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (mCommonModelView != null) {
            // The view adds its groups to data before the superclass adds the activity's own.
            mCommonModelView.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Here and in the two result callbacks below, the superclass runs first and then the view,
        // the reverse of the lifecycle methods above.
        super.onConfigurationChanged(newConfig);
        if (mCommonModelView != null) {
            mCommonModelView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCommonModelView != null) {
            mCommonModelView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCommonModelView != null) {
            mCommonModelView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent data) {
        if (mCommonModelView != null) {
            // A null result falls back to the superclass, matching the key handlers.
            Boolean val = mCommonModelView.onActivityTouchEvent(data);
            if (val != null) {
                return val;
            }
        }
        return super.onTouchEvent(data);
    }
}
