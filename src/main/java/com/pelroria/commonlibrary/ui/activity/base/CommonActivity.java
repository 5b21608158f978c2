/*
 * Base activity for the library, whose onCreate fixes the order setView, translucent status bar,
 * tint manager, initView, initData, setListener. Subclasses can therefore rely on mContext,
 * mIntent and mViewUtils in setView and on mTintManager from initView onward. Each instance
 * registers itself in ActivityObjects on create and is removed on destroy. An exception during
 * creation is printed and swallowed, leaving later steps unrun. Title bar setup, launch helpers
 * and empty click and title bar callbacks are provided for subclasses to override.
 */
package com.pelroria.commonlibrary.ui.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.sysbar.SystemBarTintManager;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.commonlibrary.util.ActivityObjects;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;

import java.io.Serializable;

public abstract class CommonActivity extends AppCompatActivity implements View.OnClickListener,
        OnTopBarListener {

    protected CommonTitleBarView mTitleBarView;
    /**
     * Runtime class name, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getName();
    protected Application mApplication;
    protected Intent mIntent;
    protected Context mContext;
    protected ViewUtils mViewUtils;

    protected abstract void setView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setListener();

    /**
     * Created in onCreate after setView, so it is null while setView runs.
     */
    protected SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The no-argument onCreate must run before setView because subclasses use mContext and
            // mIntent there.
            super.onCreate(savedInstanceState);
            onCreate();
            setView(savedInstanceState);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            // Default: both bars tinted, with the status bar in statusBarColor; initView may
            // change the enabled states afterwards.
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.statusBarColor);//通知栏所需颜色
            // Runs after the tint manager exists, which is what lets
            // BaseModelActivity.initBaseModelMessage apply per-model tint.
            initView();
            initData();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 使状态栏透明
     * <p>
     * 适用于图片沉浸式状态栏
     */
    private void setTranslucentStatus(boolean on) {
        // Toggles only the FLAG_TRANSLUCENT_STATUS bit in the window attributes and leaves other
        // flags as they were; the change takes effect through setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void setBackGround(int drawId) {
        getWindow().setBackgroundDrawableResource(drawId);//设置窗口背景
    }

    /**
     * common init method
     */
    protected void onCreate() {
        this.mContext = this;
        this.mIntent = getIntent();
        this.mViewUtils = ViewUtils.newInstance();
        // Pairs with removeActivity in onDestroy.
        ActivityObjects.getInstance().putActivity(this);
        mApplication = ApplicationUtil.getApplication();
        // Every subclass is locked to portrait here, before setView runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 初始化titlebar
     *
     * @param tbs     标题栏的样式
     * @param title   标题
     */
    protected void initTitle(CommonTitleBarView.TopBarStyle tbs, CharSequence title) {
        // Reuses a title bar declared in the layout with this id; otherwise it builds one with
        // full width and wrap height, which this method does not add to any parent.
        this.mTitleBarView = findViewById(R.id.id_topbar_view);
        if (this.mTitleBarView == null) {
            this.mTitleBarView = new CommonTitleBarView(mContext);
            LayoutParamsUtils layoutParamsUtils = LayoutParamsUtils.newInstance(mContext);
            LinearLayout.LayoutParams params = layoutParamsUtils.getLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mTitleBarView.setLayoutParams(params);
        }
        this.mTitleBarView.init(tbs, title);
        this.mTitleBarView.setOnTopbarListener(this);
    }

    /**
     * Extends the basic setup with a custom layout for the bar; when the layout is title_bar_text,
     * its text view is passed to setTextVal for subclasses to fill. The returned view is cast to
     * whatever type the caller expects.
     */
    protected <T> T initTitle(CommonTitleBarView.TopBarStyle tbs, CommonTitleBarView.LayoutStyle ls, int layoutId, CharSequence title) {
        initTitle(tbs, title);
        View view = (View) mTitleBarView.setLayout(layoutId, ls);
        if (layoutId == R.layout.title_bar_text)
            setTextVal((TextView) view.findViewById(R.id.id_model_titlebar_text));
        return (T) view;
    }

    public CommonTitleBarView getTitleBarView() {
        return mTitleBarView;
    }

    protected void showToast(String msg) {
        ToastUtils.showLongToastSafe(this, msg);
    }

    protected void startActivity(Class activityClass) {
        // Replaces mIntent, so after any launch mIntent no longer holds this activity's own
        // intent.
        mIntent = new Intent(mContext, activityClass);
        startActivity(mIntent);
    }

    protected void startActivity(Class activityClass, String key, Serializable params) {
        mIntent = new Intent(mContext, activityClass);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, params);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    protected void startThread(Runnable runnable) {
        // Starts a new thread on each call; nothing keeps a reference to it or stops it with the
        // activity.
        new Thread(runnable).start();
    }

    protected void showLog(String text) {
        LogUtils.e(getClass(), text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityObjects.getInstance().removeActivity(this);
    }

    @Override
    public void onCenterLayoutClick(View v) {

    }

    @Override
    public boolean onLeftLayoutClick(View v) {
        // Default answer is true for every view; subclasses override to change it.
        return true;
    }

    @Override
    public void onRightLayoutClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Routes all clicks to clickById by view id.
        clickById(v.getId());
    }

    protected void clickById(int id) {

    }

    /**
     * findViewById returns null for an id not in the current layout, and that null is passed on to
     * ViewUtils.setValue.
     */
    protected void setValue(int resId, Object flag) {
        View resView = findViewById(resId);
        mViewUtils.setValue(resView, flag);
    }

    /**
     * Empty hook called by initTitle for the title_bar_text layout.
     */
    protected void setTextVal(TextView mTextView) {
    }


    public SystemBarTintManager getTintManager() {
        return mTintManager;
    }
}
