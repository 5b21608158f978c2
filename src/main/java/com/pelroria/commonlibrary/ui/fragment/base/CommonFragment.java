/*
 * Base fragment that splits view setup into hooks: onCreateView calls setView to build the root
 * view, then onActivityCreated calls initViews, initDatas and setListener in that order. onCreate
 * keeps the instance across configuration changes and caches the activity, arguments, activity
 * intent, a ViewUtils and the application for subclasses. The class also acts as click and
 * title-bar listener with empty or default handlers. It offers helpers for finding views, building
 * the title bar, inflating layouts, showing toasts, logging and starting background threads.
 */
package com.pelroria.commonlibrary.ui.fragment.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;

/**
 * 所有Fragment的基类
 */
public abstract class CommonFragment extends Fragment implements View.OnClickListener, OnTopBarListener {
    protected ViewUtils mViewUtils;
    protected CommonTitleBarView mTitleBarView;
    protected Intent mIntent;
    protected Bundle mBundle;
    protected Activity mContext;
    protected LayoutInflater mInflater;
    protected View mView;
    protected Application mApplication;
    protected View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every step is inside one try block, so a failure such as a null activity stops at that
        // step. Fields assigned before it stay set, later ones remain null, and the fragment
        // carries on.
        try {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            mContext = getActivity();
            mBundle = getArguments();
            mIntent = mContext.getIntent();
            mViewUtils = ViewUtils.newInstance();
            mApplication = ApplicationUtil.getApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This searches the root view returned by setView. Before onCreateView, mView is null, so the
     * exception is caught and null is returned, just as when the id is absent.
     */
    public <T extends View> T findViewById(int id) {
        try {
            return mView.findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void initTitle(CommonTitleBarView.TopBarStyle tbs, CharSequence title) {
        // A title bar already present in the layout is reused. Otherwise a new one is created, and
        // this method does not add it to any view hierarchy.
        mTitleBarView = findViewById(R.id.id_topbar_view);
        if (mTitleBarView == null) {
            mTitleBarView = new CommonTitleBarView(mContext);
        }
        mTitleBarView.init(tbs, title);
        mTitleBarView.setOnTopbarListener(this);
    }

    protected <T> T initTitle(CommonTitleBarView.TopBarStyle tbs, CommonTitleBarView.LayoutStyle ls, int layoutId, CharSequence title) {
        initTitle(tbs, title);
        View view = (View) mTitleBarView.setLayout(layoutId, ls);
        // Only the text title layout passes its inflated view to setTextVal, which subclasses can
        // override to fill it.
        if (layoutId == R.layout.title_bar_text) {
            setTextVal((TextView) view);
        }
        return ((T) view);
    }

    protected <T> T initTitle(CommonTitleBarView.TopBarStyle tbs, CommonTitleBarView.LayoutStyle ls1, CommonTitleBarView.LayoutStyle ls, int layoutId, CharSequence title) {
        initTitle(tbs, title);
        View view = (View) mTitleBarView.setLayout(layoutId, ls);
        if (layoutId == R.layout.title_bar_text) {
            setTextVal((TextView) view);
        }
        return ((T) view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // A retained fragment is not created again for a new activity (e.g. after a rotation),
        // so the activity is taken again here, where each new view is made.
        mContext = getActivity();
        mIntent = mContext.getIntent();
        mView = setView(container);
        return mView;
    }

    protected void setTextVal(TextView view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses build views in initViews, read data from them in initDatas and attach
        // listeners last, so this order must be kept.
        initViews(savedInstanceState);
        initDatas();
        setListener();
    }

    protected abstract View setView(ViewGroup container);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initDatas();

    protected abstract void setListener();

    @Override
    public void onClick(View v) {

    }

    /**
     * 内部调用，提取之后可以初始化
     */
    protected View initLayout(int layoutId, int fatherId) {
        // The parent is looked up in the activity, not in this fragment's view. With attachToRoot
        // false, the parent only supplies layout params and the returned view is not attached. A
        // missing id gives a null parent, and the layout's root params are then dropped.
        return mInflater.inflate(layoutId, (ViewGroup) getActivity().findViewById(fatherId), false);
    }

    protected View initLayout(int layoutId, ViewGroup vg) {
        return mInflater.inflate(layoutId, vg, false);
    }

    public void runOnWorkThread(Runnable action) {
        // Each call starts a new, unpooled thread, so the action must not touch views directly;
        // Android allows that only on the main thread.
        new Thread(action).start();
    }

    protected void showToast(String msg) {
        ToastUtils.showLongToastSafe(getActivity(), msg);
    }

    public void showLog(String msg) {
        LogUtils.e(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLeftLayoutClick(View v) {
        return true;
    }

    @Override
    public void onCenterLayoutClick(View v) {

    }

    @Override
    public void onRightLayoutClick(View v) {
    }

    /**
     * 根据id查找view，并将val设置进去
     */
    protected void setValue(int viewId, Object val) {
        // The view is null when the id is missing or before the view exists, and it is passed to
        // mViewUtils.setValue as it is.
        View v = findViewById(viewId);
        mViewUtils.setValue(v, val);
    }
}
