/*
 * Builds a screen from a model description identified by a raw resource id, and routes title-bar
 * clicks, configured events, requests, broadcasts, lifecycle and key callbacks to an optional
 * IBaseExtend instance. A model is loaded through initData, which can be called directly, reached
 * from the "model" XML attribute in initAttrs, or reached from initView(JSONObject). initData
 * stores the intent, resolves the resource id, hands both to the EventFactory and then calls the
 * subclass's initModelMessage. The subclass supplies the model through setBaseModelMsg, which also
 * creates the extend. It also supplies the container, header, navigation and content layouts
 * before the common views are built. Because the EventFactory is given this object as its
 * listener, executed events come back through onBeforeExecute, onAfterExecute and the onEvent
 * callbacks, which share mIntent, mBaseModelMsg, mLoadDialog and mBaseExtend.
 */
package com.pelroria.commonlibrary.ui.view.engineview.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.KeyEventConstant;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.UploadFileConfigMessage;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.inter.event.OnEventListener;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IBaseViewControl;
import com.pelroria.commonlibrary.ui.view.inter.multipage.IMultiPageView;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.reload.OnReloadListener;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.navigationview.CommonStickyNavLayout;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.commonlibrary.util.engine.EventFactory;
import com.pelroria.commonlibrary.util.engine.VerifyFactory;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.StringUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.res.RawHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One object serves as the event, title bar, handler, reload, broadcast and multi-page listener.
 * Nearly every callback forwards to mBaseExtend when one is loaded and otherwise falls back to a
 * fixed default, usually true or no action.
 */
public abstract class CommonModelView extends LinearLayout implements OnEventListener, OnTopBarListener, HandlerUtils.OnHandlerListener, OnReloadListener, BroadCastUtils.OnBroadcastReceiver, IMultiPageView {
    /**
     * Intent extra holding the model's raw resource id as an int; getFileName(Intent) treats its
     * absence as -1 and then falls back to the string extra "FILERAWNAMEMODEL".
     */
    public final static String FILENAMEMODEL = "FILENAMEMODEL";
    /**
     * Intent extra whose value, when non-empty, replaces the model's own title in initCommonView.
     */
    public final static String TITLENAMEMODEL = "TITLENAMEMODEL";
    //标记左侧点击事件
    public final static String LEFT_CLICK_EVENT = "LEFT_CLICK_EVENT";
    //标记右侧点击事件
    public final static String RIGHT_CLICK_EVENT = "RIGHT_CLICK_EVENT";
    /**
     * Applied in initTitleBarView only when the intent actually contains it, so it overrides the
     * model's left-layout flag only when set.
     */
    public final static String ISSHOW_TITLEBAR_LEFT_LAYOUT = "ISSHOWTITLEBARLEFTLAYOUT";
    /**
     * Same rule as the left flag: read only when present, and it overrides every earlier decision
     * about the right layout, including the icon rule.
     */
    public final static String ISSHOW_TITLEBAR_RIGHT_LAYOUT = "ISSHOWTITLEBARRIGHTLAYOUT";
    /**
     * Defaults to true when absent; the title bar is shown only if both this extra and the model's
     * own flag are true.
     */
    public final static String ISSHOW_MODEL_TITLEBAR = "ISSHOWMODELTITLEBAR";

    /**
     * Uses the runtime class name, so log lines name the concrete subclass rather than this base
     * class.
     */
    protected final String TAG = getClass().getName();
    protected Intent mIntent = null;
    protected Context mContext = null;
    /**
     * Holds the last id resolved by getFileName(Intent); it is -1 when neither the int extra nor
     * the raw-name extra produced an id.
     */
    protected int mFileName;
    protected RawHelper mRawHelper = null;
    protected LayoutParamsUtils mLayoutParamsUtils = null;
    protected BaseModelMsg mBaseModelMsg;
    protected RequestMsg mRequestMsg = null;
    protected EventFactory mEventFactory;
    protected HandlerUtils mHandlerUtils;
    protected CommonConfig mCommonConfig;
    /**
     * Filled on the first getAllViewTags call and never refreshed, so views added later are
     * missing from the list.
     */
    private List<Object> mAllViewTags = null;// 所有View的Tag
    /**
     * Id-to-view cache for getView(int). A cached null reads as absent, so misses are searched
     * again on the next call, but a found view stays cached even if it is later removed from the
     * tree.
     */
    private SparseArray<View> mViews = null;
    /**
     * Tag-to-view cache for getView(Object), with the same rules as the id cache: misses are
     * searched again and hits are never invalidated.
     */
    private Map<Object, View> mTagViews = null;

    /**
     * Map keys and message codes shared by sendViewValue and onHandleMessage. Code 0 carries one
     * tag/value pair under these two keys, and code 1 carries a whole tag-to-value map.
     */
    protected final String VIEWTAG = "VIEWTAG";
    protected final String VIEWVALUE = "VIEWVALUE";
    protected final int INJECTVIEWDATA = 0;
    protected final int INJECTVIEWDATAS = 1;
    /**
     * Created lazily; it holds each successful request's data under the request's key for later
     * getRequestResult calls.
     */
    private Map<String, Object> mRequestResult = null;

    protected IReloadView mReloadView;
    protected ILoadDialog mLoadDialog;
    protected ITitleBarView mTitleBarView;
    protected RelativeLayout mContainerLayout;
    protected OverallInitView mOverallInitView;
    protected VerifyFactory mVerifyFactory;
    protected BroadCastUtils mBroadCastUtils;
    protected EventMessage mLeftClickEvent;
    protected EventMessage mRightClickEvent;
    /**
     * The extend is optional. Every forwarding method checks it for null, so a model without an
     * extend class runs on the defaults alone.
     */
    protected IBaseExtend mBaseExtend;
    protected ViewUtils mViewUtils;
    /**
     * Loaded from a string resource in the constructor, before any init step, so subclass init
     * code can already use it.
     */
    protected final String NOTMODELFILE;
    /**
     * navigationLayout, contentLayout and headerLayout must be set by the subclass.
     * initStickyNavLayout re-parents all three, and addHeaderView writes into headerLayout.
     */
    protected ViewGroup navigationLayout;
    protected ViewGroup contentLayout;
    protected ViewGroup headerLayout;

    @Override
    public boolean onBeforeClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder commonDialogBuilder) {
        // With no extend, a dialog button click is allowed to proceed.
        return mBaseExtend != null ? mBaseExtend.onBeforeClickDialogButton(eventMessage, dialogButtonMessage, view, commonDialogBuilder) : true;
    }

    @Override
    public void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder commonDialogBuilder) {
        if (mBaseExtend != null) {
            mBaseExtend.onAfterClickDialogButton(eventMessage, dialogButtonMessage, view, commonDialogBuilder);
        }
    }

    public CommonModelView(Context context) {
        this(context, null);
    }

    public CommonModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The steps run in this order because each needs the previous one: init creates the factories
     * and utilities, initListener attaches to them, initResourceClass creates the raw and
     * layout-param helpers, and initAttrs runs last because it may call initData, which uses all
     * of them. Any subclass override called from here runs before the subclass's own field
     * initializers.
     */
    public CommonModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NOTMODELFILE = getContext().getString(R.string.not_model_file);
        init();
        initListener();
        initResourceClass();
        initView();
        initAttrs(attrs);
    }

    /**
     * Empty hook that runs after the helpers exist and before initAttrs, so views a subclass
     * creates here are in place before an XML-declared model is loaded.
     */
    protected void initView() {
    }

    //在attr中直接添加fileName，就不需要自己手动initData了
    protected void initAttrs(AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so the attribute is absent and
        // getResourceId returns the -1 default. In that case nothing loads here, and the caller
        // must call initData itself.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.model);
        int fileName = typedArray.getResourceId(R.styleable.model_file, -1);
        if (fileName != -1) {
            // Wraps the id in a fresh intent under the same key that getFileName reads, so
            // XML-declared views take the same loading path as views started with an intent.
            Intent intent = new Intent();
            intent.putExtra("FILENAMEMODEL", fileName);
            initData(intent);
        }
    }

    protected void init() {
        // Vertical orientation stacks the children in the order they are added: the title bar
        // inserted at index 0, then the subclass content, then the bottom layout appended by
        // initBottomLayout.
        setOrientation(LinearLayout.VERTICAL);
        mContext = getContext();
        mViewUtils = ViewUtils.newInstance();
        mCommonConfig = CommonConfig.getInstance();
        mHandlerUtils = HandlerUtils.getInstance();
        mVerifyFactory = VerifyFactory.newInstance(mContext);
        mBroadCastUtils = BroadCastUtils.getInstance(mContext);
        // The EventFactory receives this view both as its owner here and as its listener in
        // initListener, so events it runs report back to this class.
        mEventFactory = EventFactory.newInstance(this, mContext);
        mOverallInitView = OverallInitView.newInstance(mContext);
    }

    protected void initListener() {
        mEventFactory.setOnEventListener(this);
        mHandlerUtils.setOnHandlerListener(this);
        mBroadCastUtils.setOnBroadcastReceiver(this);
    }

    protected void initResourceClass() {
        mRawHelper = RawHelper.newInstance(mContext);
        mLayoutParamsUtils = LayoutParamsUtils.newInstance(mContext);
    }

    /**
     * Copies every key of params into the extras of a new intent, then loads through initData.
     * Null or empty params give an empty intent, which resolves to file id -1. Any exception is
     * logged and swallowed, so a failed load leaves the view without content and does not throw.
     */
    @Override
    public void initView(JSONObject params) {
        try {
            Intent intent = new Intent();
            if (EmptyUtils.isNotEmpty(params)) {
                for (String key : params.keySet()) {
                    //参数也放入到extras中
                    ActivityUtils.putExtra(Intent.class, intent, key, params.get(key));
                }
            }
            initData(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    @Override
    public void initMultiPageModelView(MultiPageModelView multiPageModelView, int position) {
        if (mBaseExtend != null) {
            mBaseExtend.initMultiPageModelView(multiPageModelView, position);
        }
    }

    public void initData(Intent extras) {
        // Stored first because getFileName, initRequestMsg, initBaseEventMessage, initCommonView
        // and initTitleBarView all read mIntent.
        mIntent = extras;
        int fileName = getFileName(extras);
        if (mEventFactory != null) {
            mEventFactory.setIntent(extras);
            mEventFactory.setResourceId(fileName);
        }
        // The id is passed on even when it is -1; deciding what to do with a missing model is left
        // to the subclass.
        initModelMessage(fileName);
    }

    /**
     * 初始化公共的布局、背景和广播
     */
    protected void initPublic() {
        // The sticky layout goes into mContainerLayout, while the bottom layout is appended to
        // this view itself, so the bottom bar ends up below the container. Broadcast registration
        // comes last, once the view is built.
        initStickyNavLayout();
        initBottomLayout();
        setBackground();
        registerBroadCast();
    }

    protected void initRequestMsg() {
        // Intent values are merged into the model's parameters before the RequestMsg is read, so
        // the request sees them. Both mBaseModelMsg and mIntent must already be set.
        mBaseModelMsg.initAllParams(mIntent);
        mRequestMsg = mBaseModelMsg.getRequestMsg();
    }

    protected void initBaseEventMessage() {
        // The left and right title events are converted only when the model defines them;
        // otherwise the fields keep their earlier value, which is null on a first load. The
        // LEFT/RIGHT click tags let handlers tell which side fired, and each event takes its
        // parameters from mIntent.
        BaseEventMessage leftClickEvent = mBaseModelMsg.getLeftClickEvent();
        if (leftClickEvent != null) {
            mLeftClickEvent = mEventFactory.convertEventMessage(leftClickEvent);
            mLeftClickEvent.setClickTag(LEFT_CLICK_EVENT);
            mLeftClickEvent.initAllParams(mIntent);
        }
        BaseEventMessage rightClickEvent = mBaseModelMsg.getRightClickEvent();
        if (rightClickEvent != null) {
            mRightClickEvent = mEventFactory.convertEventMessage(rightClickEvent);
            mRightClickEvent.setClickTag(RIGHT_CLICK_EVENT);
            mRightClickEvent.initAllParams(mIntent);
        }
    }

    protected void loadEventMessage() {
        if (mBaseModelMsg == null) {
            return;
        }
        // The model's general events are loaded before the title-bar events, and both use the same
        // intent.
        mEventFactory.loadEventMessage(mBaseModelMsg.getEvents(), mIntent);
        initBaseEventMessage();
    }

    /**
     * 注册广播
     */
    protected void registerBroadCast() {
        if ((mBaseModelMsg == null || mBroadCastUtils == null)) {
            return;
        }
        // An empty or absent action array registers nothing, so no broadcast reaches onReceive.
        String[] broadCastActions = mBaseModelMsg.getBroadCastActions();
        if (EmptyUtils.isNotEmpty(broadCastActions)) {
            mBroadCastUtils.register(broadCastActions);
        }
    }

    /**
     * 解注册广播
     */
    protected void unregisterBroadCast() {
        if ((mBaseModelMsg == null && mBroadCastUtils == null)) {
            return;
        }
        mBroadCastUtils.unregisterReceiver();
    }

    /**
     * 设置背景色
     */
    protected void setBackground() {
        if (mBaseModelMsg == null) {
            return;
        }
        // Precedence is drawable id, then color resource id, then color name. A name such as
        // "#FF0000" goes through Color.parseColor, which throws IllegalArgumentException for an
        // unparsable string, and nothing here catches it.
        if (mBaseModelMsg.getBackgroundId() != null) {
            setBackgroundResource(mBaseModelMsg.getBackgroundId());
        } else if (mBaseModelMsg.getBackgroundColorId() != null) {
            setBackgroundColor(getResources().getColor(mBaseModelMsg.getBackgroundColorId()));
        } else if (mBaseModelMsg.getBackgroundColorName() != null) {
            setBackgroundColor(Color.parseColor(mBaseModelMsg.getBackgroundColorName()));
        }
    }

    /**
     * 初始化加载等视图
     */
    protected void initCommonView() {
        String modelTitle;
        // A non-empty TITLENAMEMODEL extra wins. For example, the extra "Orders" and a model title
        // "List" give the title "Orders".
        if (EmptyUtils.isEmpty(mIntent.getStringExtra(TITLENAMEMODEL))) {
            modelTitle = mBaseModelMsg.getModelTitle();
        } else {
            modelTitle = mIntent.getStringExtra(TITLENAMEMODEL);
        }
        // The concrete model type selects the matching reload view, load dialog and title bar from
        // OverallInitView. For any other type the three fields keep their previous values.
        if (mBaseModelMsg instanceof ListModelMsg) {
            mReloadView = mOverallInitView.initListReloadView();
            mLoadDialog = mOverallInitView.initListModelLoadDialog();
            mTitleBarView = mOverallInitView.initListTitleBarView(modelTitle, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        } else if (mBaseModelMsg instanceof ModelMessage) {
            mReloadView = mOverallInitView.initModelReloadView();
            mLoadDialog = mOverallInitView.initModelLoadDialog();
            mTitleBarView = mOverallInitView.initModelTitleBarView(modelTitle, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        } else if (mBaseModelMsg instanceof MultiPageMessage) {
            mReloadView = mOverallInitView.initMultiPageReloadView();
            mLoadDialog = mOverallInitView.initMultiPageLoadDialog();
            mTitleBarView = mOverallInitView.initMultiPageTitleBarView(modelTitle, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        } else if (mBaseModelMsg instanceof TableModelMessage) {
            mReloadView = mOverallInitView.initTableModelReloadView();
            mLoadDialog = mOverallInitView.initTableModelLoadDialog();
            mTitleBarView = mOverallInitView.initTableModelTitleBarView(modelTitle, mBaseModelMsg.getRightText(), mBaseModelMsg.getLeftText());
        }
        // The reload view must be placed in mContainerLayout before the title bar is inserted at
        // index 0, and the header is filled last.
        initReloadView();
        initTitleBarView();
        initHeaderLayout();
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBarView() {
        if (mTitleBarView != null && mTitleBarView instanceof View) {
            // Index 0 puts the title bar above every child added before it.
            addView(((View) mTitleBarView), 0);
        }
        if (mBaseModelMsg.getAlpha() != null) {
            mTitleBarView.setAlpha(mBaseModelMsg.getAlpha());
        }
        mTitleBarView.setOnTopbarListener(this);
        // The model flags are only a first pass. A right icon then forces the right layout
        // visible, no icon plus empty right text hides it, and the intent extras at the end
        // override both. For example, a model with right text "Save" and the intent extra
        // ISSHOW_TITLEBAR_RIGHT_LAYOUT=false ends with the right layout hidden.
        setViewVisibility(mBaseModelMsg.isShowLeftLayout(), mTitleBarView.getLeftLayout());
        setViewVisibility(mBaseModelMsg.isShowCenterLayout(), mTitleBarView.getCenterLayout());
        setViewVisibility(mBaseModelMsg.isShowRightLayout(), mTitleBarView.getRightLayout());
        Integer rightIcon;
        Integer leftIcon = mBaseModelMsg.getLeftIcon();
        if (EmptyUtils.isNotEmpty(leftIcon)) {
            mTitleBarView.setLeftIcon(leftIcon);
        }
        rightIcon = mBaseModelMsg.getRightIcon();
        if (EmptyUtils.isNotEmpty(rightIcon)) {
            mTitleBarView.setRightIcon(rightIcon);
            mTitleBarView.getRightLayout().setVisibility(VISIBLE);
        } else if (StringUtils.isEmpty(mBaseModelMsg.getRightText())) {
            mTitleBarView.getRightLayout().setVisibility(GONE);
        }
        Integer titleBarColorId = mBaseModelMsg.getTitleBarColorId();
        if (EmptyUtils.isNotEmpty(titleBarColorId)) {
            mTitleBarView.setTitleBarColor(titleBarColorId);
        }
        Integer titleBarTextColorId = mBaseModelMsg.getTitleBarTextColorId();
        if (EmptyUtils.isNotEmpty(titleBarTextColorId)) {
            mTitleBarView.setTitleBarTextColor(titleBarTextColorId);
        }
        Integer leftBgDrawableId = mBaseModelMsg.getLeftBgDrawableId();
        if (EmptyUtils.isNotEmpty(leftBgDrawableId)) {
            mTitleBarView.setLeftBgResource(leftBgDrawableId);
        }
        Integer rightBgDrawableId = mBaseModelMsg.getRightBgDrawableId();
        if (EmptyUtils.isNotEmpty(rightBgDrawableId)) {
            mTitleBarView.setRightBgResource(rightBgDrawableId);
        }
        boolean isShowTitleBar = mIntent.getBooleanExtra(ISSHOW_MODEL_TITLEBAR, true);
        mTitleBarView.setVisibility(isShowTitleBar && mBaseModelMsg.isShowTitleBar() ? VISIBLE : GONE);
        if (mIntent.hasExtra(ISSHOW_TITLEBAR_LEFT_LAYOUT)) {
            setViewVisibility(mIntent.getBooleanExtra(ISSHOW_TITLEBAR_LEFT_LAYOUT, true), mTitleBarView.getLeftLayout());
        }
        if (mIntent.hasExtra(ISSHOW_TITLEBAR_RIGHT_LAYOUT)) {
            setViewVisibility(mIntent.getBooleanExtra(ISSHOW_TITLEBAR_RIGHT_LAYOUT, true), mTitleBarView.getRightLayout());
        }
    }

    /**
     * 初始化请求界面
     */
    protected void initReloadView() {
        // Requires the subclass to have set mContainerLayout before initCommonView runs.
        setReloadView(mContainerLayout);
    }

    /**
     * 初始化头部
     */
    protected void initHeaderLayout() {
        Integer headerLayoutId = mBaseModelMsg.getHeaderLayoutId();
        // The header layout is inflated only when the model names one, and it is appended after
        // any header views already present.
        if (EmptyUtils.isNotEmpty(headerLayoutId)) {
            addHeaderView(headerLayoutId);
        }
    }

    /**
     * 初始化扩展实现类
     */
    protected void loadExtend() {
        try {
            // The extend class is instantiated through its no-argument constructor. A class
            // lacking one, or not implementing IBaseExtend, throws here, and the exception is only
            // logged. If initModelMessage throws, the new instance is still assigned.
            Class extendClass = mBaseModelMsg.getExtendClass();
            if (EmptyUtils.isNotEmpty(extendClass)) {
                mBaseExtend = (IBaseExtend) extendClass.newInstance();
                mBaseExtend.initModelMessage(mBaseModelMsg, this);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "loadExtend-->加载扩展接口:" + e.getMessage());
        }
    }

    /**
     * 初始化底部Layout
     */
    protected void initBottomLayout() {
        try {
            Integer bottomLayoutId = mBaseModelMsg.getBottomLayoutId();
            if (EmptyUtils.isNotEmpty(bottomLayoutId)) {
                // Appended as the last child of this vertical layout, so it sits below the
                // container; inflation errors are logged and skipped.
                addView(LayoutUtils.inflate(mContext, bottomLayoutId));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "初始化底部Layout报错了:" + e.getMessage());
        }
    }

    /**
     * 初始化黏性布局
     */
    protected void initStickyNavLayout() {
        try {
            // Runs only when the model asks for sticky navigation. removeContainerStickyView must
            // first detach the header, navigation and content layouts from their current parents,
            // because adding a child that still has a parent throws. That exception would be
            // caught and logged, leaving no sticky layout.
            if (mBaseModelMsg.isUseStickyNavigation()) {
                removeContainerStickyView();
                CommonStickyNavLayout commonStickyNavLayout = new CommonStickyNavLayout(mContext);
                commonStickyNavLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Children are added in header, navigation, content order, and each is also handed
                // to its matching setter on the sticky layout. The content is given MATCH_PARENT
                // in both directions before it is added.
                commonStickyNavLayout.addView(headerLayout);
                commonStickyNavLayout.setHeaderLayout(headerLayout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                contentLayout.setLayoutParams(params);
                commonStickyNavLayout.addView(navigationLayout);
                commonStickyNavLayout.setNavigationLayout(navigationLayout);
                commonStickyNavLayout.addView(contentLayout);
                commonStickyNavLayout.setContentLayout(contentLayout);
                mContainerLayout.addView(commonStickyNavLayout);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "初始化粘性布局报错了:" + e.getMessage());
        }
    }

    /**
     * 添加头部Header视图
     */
    public CommonModelView addHeaderView(int layoutId) {
        // Inflated headers are appended at the end of headerLayout, while the View overload below
        // inserts at index 0, so views passed in directly appear above inflated ones. Both
        // overloads return this for chaining.
        View headerView = LayoutUtils.inflate(getContext(), layoutId);
        headerLayout.addView(headerView);
        return this;
    }

    /**
     * 添加头部Header视图
     */
    public CommonModelView addHeaderView(View view) {
        headerLayout.addView(view, 0);
        return this;
    }

    protected void setViewVisibility(boolean isShowView, View view) {
        if (view == null) {
            return;
        }
        // False maps to GONE rather than INVISIBLE, so a hidden view gives up its space in the
        // layout. A null view is ignored.
        view.setVisibility(isShowView ? VISIBLE : GONE);
    }

    /**
     * 通过id来查找view
     */
    public <T extends View> T getView(int viewId) {
        // The cache is created on first use. For example, a first getView(R.id.name) calls
        // findViewById and caches the result, and later calls return the cached view without
        // searching.
        if (mViews == null) {
            mViews = new SparseArray<>();
        }
        View view = mViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 通过tag来查找view
     */
    public <T extends View> T getView(Object tag) {
        if (mTagViews == null) {
            mTagViews = new HashMap<>();
        }
        View view = mTagViews.get(tag);
        if (view == null) {
            // Looks the tag up with findViewWithTag, which matches on the tag's equals, and caches
            // the view found.
            view = findViewWithTag(tag);
            mTagViews.put(tag, view);
        }
        return (T) view;
    }

    /**
     * 设置自定义的重加载视图
     */
    protected void setReloadView(RelativeLayout containerLayout) {
        // Skipped when the reload view is not a View. Otherwise it is centered at wrap-content
        // size in the given container, starts visible or gone according to the model, and reports
        // reload clicks to onClick(View, ReloadType), which does nothing here.
        if (mReloadView != null && mReloadView instanceof View) {
            View view = (View) mReloadView;
            RelativeLayout.LayoutParams lps = mLayoutParamsUtils.getRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lps);
            containerLayout.addView(view);
            if (mBaseModelMsg.isShowReloadView()) {
                mReloadView.setVisibility(View.VISIBLE);
            } else {
                mReloadView.setVisibility(View.GONE);
            }
            mReloadView.setOnReloadListener(this);
        }
    }

    public void setBaseModelMsg(BaseModelMsg baseModelMsg) {
        // The extend is loaded as soon as the model is set, so mBaseExtend exists before later
        // init steps consult it. Setting a new model with an extend class replaces the previous
        // extend.
        mBaseModelMsg = baseModelMsg;
        loadExtend();
    }

    public int getFileName() {
        return mFileName;
    }

    public int getFileName(Intent intent) {
        // Besides returning the id, this overwrites mFileName. The int extra is checked first.
        // Only when it is missing is the string extra "FILERAWNAMEMODEL" resolved by name among
        // raw resources. For example, with no int extra and a raw name "login", the id of the raw
        // resource named login is returned.
        mFileName = intent.getIntExtra(FILENAMEMODEL, -1);
        if (mFileName == -1) {
            String rawFileName = intent.getStringExtra("FILERAWNAMEMODEL");
            if (!TextUtils.isEmpty(rawFileName)) {
                mFileName = IdHelper.newInstance(mContext).getIdByName(rawFileName, IdHelper.ResType.raw);
            }
        }
        return mFileName;
    }

    public JSONObject getValue() {
        JSONObject object = new JSONObject();
        // Each model parameter name is used as a view tag, and the view's value is read through
        // ViewUtils. Null values are left out, so their keys are absent rather than null, and an
        // empty name list gives an empty object.
        List<String> paramNames = mBaseModelMsg.getParamNames();
        if (EmptyUtils.isNotEmpty(paramNames)) {
            for (String tag : paramNames) {
                Object viewVal = mViewUtils.getViewVal(this, tag);
                if (viewVal != null) {
                    object.put(tag, viewVal);
                }
            }
        }
        return object;
    }

    /**
     * 保留所有请求的结果
     *
     * @param key  接口唯一标识
     * @param data json/json数组/String之类的数据
     */
    public void putRequestResult(String key, Object data) {
        // A null key stores nothing, and a repeated key overwrites the earlier data.
        if (key == null) {
            return;
        }
        if (EmptyUtils.isEmpty(mRequestResult)) {
            mRequestResult = new HashMap<>();
        }
        mRequestResult.put(key, data);
    }

    /**
     * 获取所请求接口的结果
     *
     * @param key 接口唯一标识
     */
    public <T> T getRequestResult(String key) {
        // Returns null for an unknown key. The cast is unchecked, so asking for the wrong type
        // fails with ClassCastException where the caller assigns the result.
        if (EmptyUtils.isEmpty(mRequestResult)) {
            mRequestResult = new HashMap<>();
        }
        return (T) mRequestResult.get(key);
    }

    protected void showToast(String message) {
        ToastUtils.showShortToastSafe(mContext, message);
    }

    /**
     * 赋值
     */
    public void sendViewValue(String viewTag, Object value) {
        // The value is not applied during this call. It is applied later, when onHandleMessage
        // handles the INJECTVIEWDATA message and reads back the VIEWTAG and VIEWVALUE entries.
        Map<String, Object> map = new HashMap<>();
        map.put(VIEWTAG, viewTag);
        map.put(VIEWVALUE, value);
        mHandlerUtils.putWhat(INJECTVIEWDATA).put(map).send();
    }

    /**
     * 赋值
     */
    public void sendViewValue(Map<Object, Object> viewTagAndValue) {
        // Each key of the map is a view tag and each value is what to put into that view.
        // onHandleMessage applies them one by one.
        mHandlerUtils.putWhat(INJECTVIEWDATAS).put(viewTagAndValue).send();
    }

    /**
     * Synchronized so concurrent first calls compute the tag list only once.
     */
    public synchronized List<Object> getAllViewTags() {
        if (mAllViewTags == null) {
            mAllViewTags = ViewUtils.getViewTags(this);
        }
        return mAllViewTags;
    }

    /**
     * 执行扩展接口请求信息
     *
     * @param requestKey   请求的key值
     * @param requestParams 请求的参数
     */
    public void execExtendRequestInfo(final String requestKey, JSONObject requestParams, Object... args) {
        // The key selects one of the model's extra requests. Nothing happens, and no dialog
        // appears, when the map is empty, the key is empty or the key is unknown. Otherwise the
        // load dialog is shown before the extend may veto, and a veto dismisses it again.
        Map<String, RequestMsg> requestInfos = mBaseModelMsg.getExtendRequestInfos();
        if (EmptyUtils.isEmpty(requestInfos)) {
            return;
        }
        if (!StringUtils.isEmpty(requestKey)) {
            RequestMsg requestMsg = requestInfos.get(requestKey);
            if (requestMsg != null) {
                showLoadDialog(requestMsg.getLoadMessage());
                if (mBaseExtend != null && !mBaseExtend.onBeforeExtendRequest(requestMsg, requestKey, requestParams)) {
                    dismissDialog();
                    return;
                }
                // The caller's parameters are merged into the request before it runs. The listener
                // below forwards each stage to the extend under the same requestKey, and dismisses
                // the dialog only on success or error.
                requestMsg.initAllParams(requestParams);
                mEventFactory.getRequestHelper().setOnRequestListener(new OnRequestListener() {

                    @Override
                    public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int requestCode, String responseCode, Object parsingContent) {
                        if (mBaseExtend != null) {
                            mBaseExtend.onExtendRequestAnalysisResult(requestMsg, requestKey, url, requestCode, responseCode, parsingContent);
                        }
                    }

                    @Override
                    public void onSuccess(BaseRequestMsg baseRequestMsg, String url, int requestCode, String responseCode, Object success) {
                        if (mBaseExtend != null) {
                            mBaseExtend.onExtendRequestSuccess(baseRequestMsg, requestKey, url, requestCode, responseCode, success);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(BaseRequestMsg baseRequestMsg, String url, int requestCode, Object status, String responseCode, Object error) {
                        if (mBaseExtend != null) {
                            mBaseExtend.onExtendRequestError(baseRequestMsg, requestKey, url, requestCode, status, responseCode, error);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void inProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int id, String url) {
                        if (mBaseExtend != null) {
                            mBaseExtend.inExtendRequestProgress(baseRequestMsg, requestKey, progress, total, id, url);
                        }
                    }
                }).execRequest(requestMsg);
            }
        }
    }

    /**
     * Without an extend, every event except onBackPressed returns true. onCreate and
     * onActivityCreated expect args[0] to be a Bundle, and onAttach expects an Activity. These
     * three fall through and return true. Broadcasts are unregistered on onDestroy, with or
     * without an extend.
     */
    public boolean onLifecycle(Lifecycle event, Object... args) {
        // Broadcasts are unregistered before the extend's onDestroy runs, so the extend receives
        // no broadcasts during its own teardown.
        if (Lifecycle.onDestroy == event) {
            unregisterBroadCast();
        }
        if (mBaseExtend != null) {
            if (Lifecycle.onCreate == event) {
                mBaseExtend.onCreate((Bundle) args[0]);
            } else if (Lifecycle.onStart == event) {
                return mBaseExtend.onStart();
            } else if (Lifecycle.onRestart == event) {
                return mBaseExtend.onRestart();
            } else if (Lifecycle.onResume == event) {
                return mBaseExtend.onResume();
            } else if (Lifecycle.onStop == event) {
                return mBaseExtend.onStop();
            } else if (Lifecycle.onPause == event) {
                return mBaseExtend.onPause();
            } else if (Lifecycle.onDestroy == event) {
                return mBaseExtend.onDestroy();
            } else if (Lifecycle.onAttach == event) {
                mBaseExtend.onAttach((Activity) args[0]);
            } else if (Lifecycle.onActivityCreated == event) {
                mBaseExtend.onActivityCreated((Bundle) args[0]);
            } else if (Lifecycle.onDestroyView == event) {
                return mBaseExtend.onDestroyView();
            } else if (Lifecycle.onDetach == event) {
                return mBaseExtend.onDetach();
            }
        }
        // onBackPressed is reached here even when an extend exists, because none of the branches
        // above handles it; its result comes from onBackPressed().
        if (Lifecycle.onBackPressed == event) {
            return onBackPressed();
        } else {
            return true;
        }
    }

    protected boolean onBackPressed() {
        // Without an extend, back navigation is allowed to proceed.
        return mBaseExtend != null ? mBaseExtend.onBackPressed() : true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mBaseExtend != null) {
            mBaseExtend.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Boolean onActivityTouchEvent(MotionEvent event) {
        // Returns null, which is distinct from false, when no extend is loaded.
        return mBaseExtend != null ? mBaseExtend.onTouchEvent(event) : null;
    }

    /**
     * For most key events args holds the key code and the KeyEvent. onKeyMultiple takes the key
     * code, the repeat count and the KeyEvent. The result is null when there is no extend or the
     * constant matches none of these branches.
     */
    public Boolean onKey(KeyEventConstant keyEvent, Object... args) {
        if (mBaseExtend != null) {
            if (KeyEventConstant.onKeyDown == keyEvent) {
                return mBaseExtend.onKeyDown((Integer) args[0], (KeyEvent) args[1]);
            } else if (KeyEventConstant.onKeyUp == keyEvent) {
                return mBaseExtend.onKeyUp((Integer) args[0], (KeyEvent) args[1]);
            } else if (KeyEventConstant.onKeyLongPress == keyEvent) {
                return mBaseExtend.onKeyLongPress((Integer) args[0], (KeyEvent) args[1]);
            } else if (KeyEventConstant.onKeyMultiple == keyEvent) {
                return mBaseExtend.onKeyMultiple((Integer) args[0], (Integer) args[1], (KeyEvent) args[2]);
            } else if (KeyEventConstant.onKeyShortcut == keyEvent) {
                return mBaseExtend.onKeyShortcut((Integer) args[0], (KeyEvent) args[1]);
            }
        }
        return null;
    }

    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (mBaseExtend != null) {
            mBaseExtend.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mBaseExtend != null) {
            mBaseExtend.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mBaseExtend != null) {
            mBaseExtend.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onClick(View v, ReloadType reloadType) {

    }

    /**
     * 加载请求中
     */
    public void requestIn() {
        // The reload view is updated only when the model shows it, while the extend is told in
        // every case. The same split applies to the other request-state methods below.
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.requestIn(mBaseModelMsg.getLoadingMessage());
        }
        if (mBaseExtend != null) {
            mBaseExtend.requestIn(mBaseModelMsg.getLoadingMessage());
        }
    }

    /**
     * 加载失败
     */
    public String requestFault(Object errorCode, String message) {
        // A non-empty model failure message replaces the caller's message and is returned, so the
        // caller can show the same text. For example, a caller message "timeout" with a model
        // message "Load failed" gives "Load failed" to the reload view, the extend and the caller.
        if (EmptyUtils.isNotEmpty(mBaseModelMsg.getLoadFailedMessage())) {
            message = mBaseModelMsg.getLoadFailedMessage();
        }
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.requestFault(errorCode, message);
        }
        if (mBaseExtend != null) {
            mBaseExtend.requestFault(errorCode, message);
        }
        return message;
    }

    /**
     * 加载成功
     */
    public void requestSucceed(Object data) {
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.requestSucceed(data);
        }
        if (mBaseExtend != null) {
            mBaseExtend.requestSucceed(data);
        }
    }

    /**
     * 没有数据
     */
    public void notData(String message) {
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.notData(message);
        }
        if (mBaseExtend != null) {
            mBaseExtend.notData(message);
        }
    }

    /**
     * 网络关闭，不可访问
     */
    public void networkClose(String message) {
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.networkClose(message);
        }
        if (mBaseExtend != null) {
            mBaseExtend.networkClose(message);
        }
    }

    /**
     * 网络状态不佳
     */
    public void networkWeak(String message) {
        if (mReloadView != null && mBaseModelMsg.isShowReloadView()) {
            mReloadView.networkWeak(message);
        }
        if (mBaseExtend != null) {
            mBaseExtend.networkWeak(message);
        }
    }

    public IReloadView getReloadView() {
        return mReloadView;
    }

    public ILoadDialog getLoadDialog() {
        return mLoadDialog;
    }

    public ILoadDialog showLoadDialog(String message) {
        // The current dialog is passed in and the returned dialog is stored, so later calls work
        // on the same instance. onBeforeExecute reads mLoadDialog right after this call.
        mLoadDialog = DialogUtil.showLoadDialog(mLoadDialog, message, mContext);
        return mLoadDialog;
    }

    public void dismissDialog() {
        DialogUtil.dismissDialog(mLoadDialog);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public Intent getActivityIntent() {
        // Returns null when the context is not an Activity.
        if (mContext instanceof Activity) {
            return ((Activity) mContext).getIntent();
        }
        return null;
    }

    public ViewUtils getViewUtils() {
        return mViewUtils;
    }

    public <T extends IBaseExtend> T getBaseExtend() {
        return (T) mBaseExtend;
    }

    public ITitleBarView getTitleBarView() {
        return mTitleBarView;
    }

    public RelativeLayout getContainerLayout() {
        return mContainerLayout;
    }

    public EventFactory getEventFactory() {
        return mEventFactory;
    }

    public VerifyFactory getVerifyFactory() {
        return mVerifyFactory;
    }

    public BroadCastUtils getBroadCastUtils() {
        return mBroadCastUtils;
    }

    public EventMessage getLeftClickEvent() {
        return mLeftClickEvent;
    }

    public EventMessage getRightClickEvent() {
        return mRightClickEvent;
    }

    /**
     * A null message is ignored. Otherwise the params object is created on first use, the value is
     * stored under key and this is returned for chaining.
     */
    public CommonModelView putBroadCastParams(BroadCastMessage broadCastMessage, String key, Object valueOrAlias) {
        if (broadCastMessage != null) {
            JSONObject params = broadCastMessage.getParams();
            if (params == null) {
                params = new JSONObject();
                broadCastMessage.setParams(params);
            }
            params.put(key, valueOrAlias);
        }
        return this;
    }

    public void sendBroadCastMessages(EventMessage eventMessage, Object event) {
        List<BroadCastMessage> broadCastMsgs = eventMessage.getBroadCastMsgs();
        if (EmptyUtils.isNotEmpty(broadCastMsgs)) {
            for (BroadCastMessage item : broadCastMsgs) {
                // Each message's params are filled from the payload before the extend sees it. A
                // false from onBeforeSendBroadCast ends the whole loop, not just that message. For
                // example, with three messages and a veto on the second, only the first is sent.
                item.initParam(event);
                if (mBaseExtend != null && !mBaseExtend.onBeforeSendBroadCast(eventMessage, item, event)) {
                    return;
                }
                item.sendBroadCast(mContext);
            }
        }
    }

    protected void finish() {
        // Finishes only when the context is an Activity.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private boolean verify(View view, EventMessage event, JSONObject value) {
        // The chain runs the extend pre-check, then the event's VerifyFactory rules, then the
        // subclass's verify(JSONObject). A failed step skips the later ones, and onAfterVerify
        // receives the final result whatever it is.
        boolean verify = mBaseExtend != null ? mBaseExtend.onBeforeVerify(view, event, value) : true;
        if (verify) {
            verify = mVerifyFactory.verify(event.getVerifyMsgs(), value);
            if (verify) {
                verify = verify(value);
            }
        }
        if (mBaseExtend != null) {
            mBaseExtend.onAfterVerify(view, event, value, verify);
        }
        return verify;
    }

    /**
     * 对上传文件接口的传值进行封装
     */
    protected void initUploadFileRequest(RequestMsg requestMsg) {
        if (requestMsg == null) {
            return;
        }
        // Each upload config names its view by id when one is set, and by tag otherwise.
        if (requestMsg.getNetwordRequest() == null) {
            return;
        }
        NetWorkRequestMsg networkRequest = requestMsg.getNetwordRequest();
        if (networkRequest == null) {
            return;
        }
        List<UploadFileConfigMessage> uploadFileConfigMessages = networkRequest.getUploadFileConfigMessages();
        if (EmptyUtils.isNotEmpty(uploadFileConfigMessages)) {
            for (UploadFileConfigMessage item : uploadFileConfigMessages) {
                View view;
                if (EmptyUtils.isNotEmpty(item.getViewId())) {
                    view = getView(item.getViewId().intValue());
                } else {
                    Object viewTag = item.getViewTag();
                    view = getView(viewTag);
                }
                // A view that does not implement IBaseViewControl is logged and skipped, so the
                // remaining configs are still processed.
                if (view == null || !(view instanceof IBaseViewControl)) {
                    LogUtils.e(TAG, "文件view不能为null,必须实现IBaseViewControl接口");
                    continue;
                }
                IBaseViewControl baseViewControl = (IBaseViewControl) view;
                Object value = baseViewControl.getValue();
                if (EmptyUtils.isNotEmpty(value)) {
                    // Only a List value becomes the upload files; any other non-empty value is
                    // ignored.
                    if (value instanceof List) {
                        List files = (List) value;
                        item.setUploadFiles(files);
                    }
                }
            }
        }
    }

    /**
     * 默认是否执行
     */
    @Override
    public boolean onBeforeExecute(View view, EventMessage event, Object... args) {
        // The dialog is shown before verification, so validation runs under it and a failure has
        // to dismiss it again.
        showLoadDialog(event.getLoadText());
        mLoadDialog.setCancelable(event.isCancelable());
        mLoadDialog.setCanceledOnTouchOutside(event.isCanceledTouch());
        JSONObject value = getValue();
        boolean verify = true;
        if (event.isVerify()) {
            verify = verify(view, event, value);
        }
        // The extend can veto only an event that passed verification. When verification already
        // failed, onBeforeEvent is still called, but its answer is ignored.
        if (mBaseExtend != null) {
            if (verify) {
                verify = mBaseExtend.onBeforeEvent(view, event, value, verify, args);
            } else {
                mBaseExtend.onBeforeEvent(view, event, value, verify, args);
            }
        }
        // On success the collected view values become event parameters and upload files are
        // attached before the event runs. On failure only the dialog is dismissed.
        if (verify) {
            event.initAllParams(value);
            initUploadFileRequest(event.getRequestMsg());
        } else {
            dismissDialog();
        }
        return verify;
    }

    @Override
    public void onAfterExecute(View view, EventMessage event, Object... args) {
        if (mBaseExtend != null) {
            mBaseExtend.onAfterEvent(view, event, args);
        }
        // An event without a request finishes here: dismiss the dialog, send broadcasts with a
        // null payload and optionally finish. An event with a request finishes instead in
        // onEventSuccess or onEventError.
        if (event.getRequestMsg() == null) {
            dismissDialog();
            sendBroadCastMessages(event, null);
            if (event.getIsFinish()) {
                finish();
            }
        }
    }

    @Override
    public void onEventAnalysisResult(BaseRequestMsg requestMsg, String url, int requestCode, String responseCode, Object parsingContent, EventMessage event) {
        if (mBaseExtend != null) {
            mBaseExtend.onEventAnalysisResult(requestMsg, url, requestCode, responseCode, parsingContent, event);
        }
    }

    @Override
    public void onEventSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String code, Object data, EventMessage eventMessage) {
        // The data is kept under the request's key before any hook runs, so getRequestResult sees
        // it even if the extend vetoes. A null key stores nothing.
        if (requestMsg != null) {
            putRequestResult(requestMsg.getKey(), data);
        }
        if (mBaseExtend != null) {
            // A false here skips the broadcasts, the after-hook and finish, but still dismisses
            // the dialog.
            boolean isNext = mBaseExtend.onBeforeEventSuccess(requestMsg, url, requestCode, code, data, eventMessage);
            if (!isNext) {
                dismissDialog();
                return;
            }
        }
        sendBroadCastMessages(eventMessage, data);
        if (mBaseExtend != null) {
            mBaseExtend.onAfterEventSuccess(requestMsg, url, requestCode, code, data, eventMessage);
        }
        // The activity is finished before the dialog is dismissed.
        if (eventMessage.getIsFinish()) {
            finish();
        }
        dismissDialog();
    }

    @Override
    public void onEventError(BaseRequestMsg requestMsg, String url, int requestCode, Object status, String code, EventMessage eventMessage) {
        // The code string is shown as a toast before the extend is told about the error.
        showToast(code);
        if (mBaseExtend != null) {
            mBaseExtend.onEventError(requestMsg, url, requestCode, status, code, eventMessage);
        }
        dismissDialog();
    }

    @Override
    public void inEventProgress(BaseRequestMsg requestMsg, float progress, long total, int requestCode, String url, EventMessage eventMessage) {
        if (mBaseExtend != null) {
            mBaseExtend.inEventProgress(requestMsg, progress, total, requestCode, url, eventMessage);
        }
    }

    @Override
    public boolean onLeftLayoutClick(View view) {
        // The configured left event runs whatever the extend returns. With no extend the result is
        // true.
        if (mLeftClickEvent != null) {
            mEventFactory.execEventMessage(view, mLeftClickEvent);
        }
        return mBaseExtend != null ? mBaseExtend.onLeftLayoutClick(view) : true;
    }

    @Override
    public void onRightLayoutClick(View view) {
        // The configured right event runs before the extend is notified, and both run when
        // present.
        if (mRightClickEvent != null) {
            mEventFactory.execEventMessage(view, mRightClickEvent);
        }
        if (mBaseExtend != null) {
            mBaseExtend.onRightLayoutClick(view);
        }
    }

    @Override
    public void onCenterLayoutClick(View view) {
        if (mBaseExtend != null) {
            mBaseExtend.onCenterLayoutClick(view);
        }
    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        int what = msg.what;
        // msg.obj is cast without checks. Code 0 expects the VIEWTAG/VIEWVALUE map, and code 1
        // expects a tag-to-value map. Other codes are ignored. Views are found through the cached
        // tag lookup.
        if (INJECTVIEWDATA == what) {
            Map<String, Object> tagAndValue = (Map<String, Object>) msg.obj;
            View view = getView(tagAndValue.get(VIEWTAG));
            mViewUtils.setValue(view, tagAndValue.get(VIEWVALUE));
        } else if (INJECTVIEWDATAS == what) {
            Map<Object, Object> datas = (Map<Object, Object>) msg.obj;
            if (EmptyUtils.isNotEmpty(datas)) {
                Iterator<Object> iterator = datas.keySet().iterator();
                while (iterator.hasNext()) {
                    Object tag = iterator.next();
                    Object value = datas.get(tag);
                    View view = getView(tag);
                    mViewUtils.setValue(view, value);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        try {
            // Exceptions from the extend are logged rather than thrown out of the broadcast
            // callback.
            if (mBaseExtend != null) {
                mBaseExtend.onReceive(context, intent, action);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    protected abstract void initExtend();

    /**
     * The last step of verify(View, EventMessage, JSONObject), reached only after the extend and
     * VerifyFactory checks have passed. It receives the values collected by getValue.
     */
    protected abstract boolean verify(JSONObject value);

    /**
     * Called by initData with the id from getFileName, which may be -1 when no model was named.
     */
    public abstract <T extends BaseModelMsg> T initModelMessage(int fileName);

    /**
     * Called by initStickyNavLayout before re-parenting the header, navigation and content
     * layouts. It must leave them without a parent so they can be added to the sticky layout.
     */
    protected abstract void removeContainerStickyView();
}
