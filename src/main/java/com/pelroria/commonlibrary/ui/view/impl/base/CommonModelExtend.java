/*
 * Serves as the common base for the list, layout, multi-page and table extensions, implementing
 * the IBaseExtend callbacks with defaults so subclasses override only what they use.
 * initBaseExtend, reached through initModelMessage or a subclass init, copies the intent, load
 * dialog, reload view, title bar, event and verify factories and broadcast helper from a
 * CommonModelView. initActivity, initFragment and initMultiPageModelView supply the host and the
 * page slot separately. The helpers resolve context, activity, titles, intent extras and views by
 * trying those fields in a fixed order, falling back to null or an empty string. Lifecycle, event
 * and request hooks return true, null or nothing by default.
 */
package com.pelroria.commonlibrary.ui.view.impl.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.engine.EventFactory;
import com.pelroria.commonlibrary.util.engine.VerifyFactory;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.List;

/**
 * 功能：用来做实现的的扩展
 */
public abstract class CommonModelExtend implements IBaseExtend {
    protected final String FILENAMEMODEL = "FILENAMEMODEL";                       //用来传递Model实体
    protected final String TITLENAMEMODEL = "TITLENAMEMODEL";                       //用来传递标题

    /**
     * These match Android's Activity.RESULT_CANCELED, RESULT_OK and RESULT_FIRST_USER (0, -1 and
     * 1), so they can be passed straight to setResult.
     */
    protected final int RESULT_CANCELED = 0;
    protected final int RESULT_OK = -1;
    protected final int RESULT_FIRST_USER = 1;

    /**
     * getClass() gives the runtime class, so each subclass gets its own full class name as its tag
     * rather than this base's name.
     */
    protected final String TAG = getClass().getName();

    /**
     * 模型的消息
     */
    protected BaseModelMsg baseModelMessage;
    /**
     * 启动activity的意图
     */
    protected Intent mIntent;
    /**
     * 用来启动activity的activity对象
     */
    protected Activity mActivity;
    /**
     * 应用对象
     */
    protected Application mApplication;
    /**
     * 用来启动activity的fragment
     */
    protected Fragment mFragment;
    /**
     * 用来加载获取服务器数据而弹出的提示框
     */
    protected ILoadDialog mLoadDialog;
    /**
     * 重新加载的View
     */
    protected IReloadView mReloadView;
    /**
     * 标题栏
     */
    protected ITitleBarView mTitleBarView;
    /**
     * Model的公共事件处理
     */
    protected CommonModelView mCommonModelView;
    /**
     * 事件处理工厂，用来处理model的点击事件
     */
    protected EventFactory mEventFactory;

    /**
     * 广播工具类用来发送，接收广播
     */
    protected BroadCastUtils mBroadCastUtils;
    /**
     * 验证工厂，用来验证的参数的合法性
     */
    protected VerifyFactory mVerifyFactory;

    /**
     * These two fields are set only through initMultiPageModelView. While the parent stays null,
     * the multi-page title helpers do nothing or return an empty string. The index starts at 0.
     */
    private int multiPageIndex = 0;
    private MultiPageModelView parentMultiPageModelView;

    @Override
    public void initModelMessage(BaseModelMsg baseModelMessage, CommonModelView commonModelView) {
        // The model message is stored before the shared setup, which reads only the view.
        this.baseModelMessage = baseModelMessage;
        initBaseExtend(commonModelView);
    }

    /**
     * Every read except mApplication goes through commonModelView, so that argument must not be
     * null. Each call overwrites all of these fields, which rebinds the extension to whichever
     * view was passed last. mActivity and mFragment are untouched here.
     */
    protected void initBaseExtend(CommonModelView commonModelView) {
        this.mCommonModelView = commonModelView;
        this.mIntent = this.mCommonModelView.getIntent();
        this.mApplication = ApplicationUtil.getApplication();
        this.mLoadDialog = this.mCommonModelView.getLoadDialog();
        this.mReloadView = this.mCommonModelView.getReloadView();
        this.mTitleBarView = this.mCommonModelView.getTitleBarView();
        this.mEventFactory = this.mCommonModelView.getEventFactory();
        this.mVerifyFactory = this.mCommonModelView.getVerifyFactory();
        this.mBroadCastUtils = this.mCommonModelView.getBroadCastUtils();
    }

    @Override
    public void initActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void initFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void initMultiPageModelView(MultiPageModelView parentMultiPageModelView, int multiPageIndex) {
        this.multiPageIndex = multiPageIndex;
        this.parentMultiPageModelView = parentMultiPageModelView;
    }

    @Override
    public void onAttach(Activity activity) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    /**
     * The lifecycle hooks that return boolean all default to true, and the void ones do nothing.
     */
    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public boolean onResume() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default supplies no view of its own and returns null.
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onRestart() {
        return true;
    }

    @Override
    public boolean onPause() {
        return true;
    }

    @Override
    public boolean onStop() {
        return true;
    }

    @Override
    public boolean onDestroyView() {
        return true;
    }

    @Override
    public boolean onDetach() {
        return true;
    }

    @Override
    public boolean onDestroy() {
        // The load dialog captured during initBaseExtend is dismissed through DialogUtil. Any
        // exception from that call is caught and ignored, so onDestroy still returns true.
        try {
            if (mLoadDialog != null) {
                DialogUtil.dismissDialog(mLoadDialog);
            }
        }catch (Exception e){

        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    /**
     * 返回值如果为null则交给下一个处理
     */
    @Override
    public Boolean onKeyDown(int keyCode, KeyEvent event) {
        return null;
    }

    /**
     * 返回值如果为null则交给下一个处理
     */
    @Override
    public Boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return null;
    }

    /**
     * 返回值如果为null则交给下一个处理
     */
    @Override
    public Boolean onKeyUp(int keyCode, KeyEvent event) {
        return null;
    }

    /**
     * 返回值如果为null则交给下一个处理
     */
    @Override
    public Boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return null;
    }

    /**
     * 返回值如果为null则交给下一个处理
     */
    @Override
    public Boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return null;
    }

    @Override
    public Boolean onTouchEvent(MotionEvent event) {
        // Like the key hooks above, the default returns null instead of a decision.
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {

    }

    @Override
    public void requestIn(String message) {

    }

    @Override
    public void onRequestInProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {

    }

    @Override
    public void networkWeak(String message) {

    }

    @Override
    public void onRequestError(BaseRequestMsg requestMsg, String requestUrl, int requestCode, Object errCode, String errMsg) {

    }

    @Override
    public void networkClose(String message) {

    }

    @Override
    public void notData(String message) {

    }

    @Override
    public void requestFault(Object errCode, String message) {

    }

    @Override
    public void requestSucceed(Object result) {

    }

    /**
     * Every onBefore hook in this class returns true by default, and the matching in-progress,
     * error and after hooks are empty.
     */
    @Override
    public boolean onBeforeVerify(View view, EventMessage eventMessage, JSONObject paramObject) {
        return true;
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject paramObject, boolean result, Object... params) {
        return true;
    }

    @Override
    public void inEventProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url, EventMessage eventMessage) {

    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String message, Object data, EventMessage eventMessage) {
        return true;
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String message, Object object) {

    }

    @Override
    public void onEventAnalysisResult(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String message, Object object, EventMessage eventMessage) {

    }

    @Override
    public void onEventError(BaseRequestMsg requestMsg, String requestUrl, int requestCode, Object errCode, String errMsg, EventMessage eventMessage) {

    }

    @Override
    public void onAfterEvent(View view, EventMessage eventMessage, Object... params) {

    }

    @Override
    public void onAfterVerify(View view, EventMessage eventMessage, JSONObject paramObject, boolean result) {

    }

    @Override
    public void onAfterEventSuccess(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String message, Object object, EventMessage eventMessage) {

    }

    @Override
    public boolean onBeforeExtendRequest(RequestMsg requestMsg, String requestKey, JSONObject requestParams, Object... params) {
        return true;
    }

    @Override
    public void inExtendRequestProgress(BaseRequestMsg requestMsg, String requestKey, float progress, long total, int id, String url, Object... params) {

    }

    @Override
    public void onExtendRequestSuccess(BaseRequestMsg requestMsg, String requestKey, String requestUrl, int id, String message, Object object, Object... params) {

    }

    @Override
    public void onExtendRequestError(BaseRequestMsg requestMsg, String requestKey, String requestUrl, int reqCode, Object errCode, String errMsg, Object obj, Object... params) {

    }

    @Override
    public void onExtendRequestAnalysisResult(BaseRequestMsg requestMsg, String requestKey, String requestUrl, int reqCode, String message, Object object, Object... params) {

    }

    @Override
    public boolean onBeforeClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder commonDialogBuilder) {
        return true;
    }

    @Override
    public void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder commonDialogBuilder) {

    }

    @Override
    public boolean onBeforeSendBroadCast(EventMessage eventMessage, BroadCastMessage broadCastMessage, Object data) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The left title-bar click returns true by default, while the right and center clicks return
     * nothing.
     */
    @Override
    public boolean onLeftLayoutClick(View view) {
        return true;
    }

    @Override
    public void onRightLayoutClick(View view) {

    }

    @Override
    public void onCenterLayoutClick(View view) {
    }

    /**
     * initData, setListener and initView are empty hooks. Each subclass init calls them in the
     * order initView, initData, setListener, after the shared fields are set.
     */
    protected void initData() {
    }

    protected void setListener() {
    }


    protected void initView() {
    }

    public String getTitle() {
        // A title is read only when the title bar is a CommonTitleBarView. Any other ITitleBarView
        // implementation, or no title bar at all, yields null.
        if (mTitleBarView != null && mTitleBarView instanceof CommonTitleBarView) {
            return ((CommonTitleBarView) mTitleBarView).getTitleName();
        }
        return null;
    }

    public void setTitle(CharSequence title) {
        // setTitle works with any ITitleBarView implementation, but does nothing before
        // initBaseExtend has supplied a title bar.
        if (mTitleBarView != null) {
            mTitleBarView.setTitle(title);
        }
    }

    public String getMultiPageTitle() {
        // The method walks parent view, then multi-page message, then page list, then the entry at
        // multiPageIndex. It returns an empty string when any step is null or the list is empty.
        // For example, with index 1 and pages A and B it returns B's title.
        if (parentMultiPageModelView != null) {
            MultiPageMessage message = parentMultiPageModelView.getMultiPageMessage();
            if (message != null) {
                List<PageDataMessage> pageDataMessages = message.getPageDataMessages();
                if (EmptyUtils.isNotEmpty(pageDataMessages)) {
                    PageDataMessage pageDataMessage = pageDataMessages.get(multiPageIndex);
                    if (pageDataMessage != null) {
                        return pageDataMessage.getTitle();
                    }
                }
            }
        }
        return "";
    }

    public void setMultiPageTitle(String title) {
        // The title is changed on the indicator's PageDataMessage for this index, and
        // updateMessage is then called with the same index and entry. getMultiPageTitle reads
        // through getMultiPageMessage instead, so the two agree only when the indicator shares
        // those entries.
        if (parentMultiPageModelView != null) {
            INavigationIndicator navigationIndicator = parentMultiPageModelView.getNavigationIndicator();
            if (navigationIndicator != null) {
                PageDataMessage pageDataMessage = parentMultiPageModelView.getNavigationIndicator().getPageDataMessage(multiPageIndex);
                if (pageDataMessage != null) {
                    pageDataMessage.setTitle(title);
                    navigationIndicator.updateMessage(multiPageIndex, pageDataMessage);
                }
            }
        }
    }

    /**
     * Both setResult overloads act only when an activity was given through initActivity. With only
     * a fragment, no result is set.
     */
    protected void setResult(int resultCode) {
        if (mActivity != null) {
            mActivity.setResult(resultCode);
        }
    }

    protected void setResult(int resultCode, Intent intent) {
        if (mActivity != null) {
            mActivity.setResult(resultCode, intent);
        }
    }

    protected void finish() {
        // The activity from initActivity wins. Otherwise the fragment's host activity is finished,
        // which needs the fragment to be attached, because Fragment.getActivity() returns null
        // when it is detached.
        if (mActivity != null) {
            mActivity.finish();
        } else if (mFragment != null) {
            mFragment.getActivity().finish();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getIntentData(String key) {
        // With no intent, no extras or a missing key, the method returns null. The cast is
        // unchecked, so a wrong T fails with a ClassCastException at the caller's assignment
        // rather than here. For example, an int extra read into an Integer works, but read into a
        // String it throws.
        Object value = null;
        if (mIntent != null) {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null) {
                value = bundle.get(key);
            }
        }
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // getView and findViewById each delegate to the same-named method of the model view. Both
        // return null until initBaseExtend has set mCommonModelView.
        T view = null;
        if (mCommonModelView != null) {
            view = mCommonModelView.getView(viewId);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        T view = null;
        if (mCommonModelView != null) {
            view = mCommonModelView.findViewById(viewId);
        }
        return view;
    }

    protected void showToast(int messageId) {
        // The message id is resolved through getContext. When no context can be found, the toast
        // is dropped silently.
        Context context = getContext();
        if (context != null) {
            showToast(context.getString(messageId));
        }
    }

    protected void showToast(String message) {
        Context context = getContext();
        if (context != null) {
            ToastUtils.showShortToastSafe(context, message);
        }
    }

    protected Context getContext() {
        // Sources are tried in this order: the activity, the fragment's context, the model view's
        // context, then the application. A set but detached fragment yields null, and the later
        // sources are not tried, because the else-if chain stops at the fragment branch.
        Context context = null;
        if (mActivity != null) {
            context = mActivity;
        } else if (mFragment != null) {
            context = mFragment.getContext();
        } else if (mCommonModelView != null) {
            context = mCommonModelView.getContext();
        } else if (mApplication != null) {
            context = mApplication;
        }
        return context;
    }

    protected Activity getActivity() {
        // The order matches getContext without the application fallback. The model view's context
        // is cast to Activity, so a view built on a non-activity context throws a
        // ClassCastException here.
        Activity activity = this.mActivity;
        if (activity == null) {
            if (this.mFragment != null) {
                activity = this.mFragment.getActivity();
            } else if (this.mCommonModelView != null) {
                activity = (Activity) this.mCommonModelView.getContext();
            }
        }
        return activity;
    }

    protected String getString(int messageId) {
        String message = null;
        Context context = getContext();
        if (context != null) {
            message = context.getString(messageId);
        }
        return message;
    }

    /**
     * Returns this so calls chain, as in setViewValue(a, x).setViewValue(b, y). mCommonModelView
     * is dereferenced directly, so initBaseExtend must have run first.
     */
    public CommonModelExtend setViewValue(int viewId, Object value) {
        mCommonModelView.getViewUtils().setValue(getView(viewId), value);
        return this;
    }

    /**
     * showLoadDialog and dismissDialog both delegate to the model view without a null check, and
     * so need initBaseExtend to have run.
     */
    protected ILoadDialog showLoadDialog(String message) {
        return this.mCommonModelView.showLoadDialog(message);
    }

    public void dismissDialog() {
        this.mCommonModelView.dismissDialog();
    }

    @SuppressWarnings("unchecked")
    public <T extends CommonModelView> T getCommonModelView() {
        return (T) mCommonModelView;
    }
}
