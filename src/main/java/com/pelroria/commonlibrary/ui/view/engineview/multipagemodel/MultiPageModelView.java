/*
 * Builds a paged screen from a MultiPageMessage configuration: each configured page becomes either
 * a Fragment or a View, hosted in a content container created by reflection, with an optional
 * navigation indicator placed above or below it. initData runs setup in a fixed order (page
 * contents, container, navigation, extension, then the request), so the page lists exist before
 * the adapters and the indicator read them. ViewPager page changes and indicator clicks are both
 * passed on to the indicator and the optional IMultiPageExtend, and mCurrentIndex tracks the
 * visible page. When the configured request returns a list, the pages are rebuilt as dynamic
 * views, one per list item, through MyPagerAdapter.
 */
package com.pelroria.commonlibrary.ui.view.engineview.multipagemodel;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.event.config.FragmentMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.ViewMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.DynamicPageDataMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.NavigationDisplayPosition;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.IMultiPageExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.OnNavigationListener;
import com.pelroria.commonlibrary.ui.view.multipagenavigation.CommonPageDataView;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：多页面模板
 */
public class MultiPageModelView extends CommonModelView implements ViewPager.OnPageChangeListener, OnNavigationListener, OnRequestListener {

    /**
     * Created in init but not read or filled anywhere in this class.
     */
    private List<IPageDataView> mPageDataViews;
    private MultiPageMessage mMultiPageMessage;
    private INavigationIndicator mNavigationIndicator;//导航指示器
    private ViewGroup mContentViewGroup;//真实的系统控件，用以显示切换View 以及 Fragment
    private List<View> mViews;//多个View的集合
    /**
     * One entry per item of the last list result, holding that item and the layout it is shown
     * with; MyPagerAdapter reads it when no static views exist.
     */
    private List<DynamicPageDataMessage> dynamicPageDataMessages;
    /**
     * View cache parallel to dynamicPageDataMessages. It is null until the first list result, and
     * each slot stays null until the adapter first instantiates that page.
     */
    private View[] dynamicPageViews = null;
    private List<Fragment> mFragments;//多个Fragment的集合
    private FragmentManager mFragmentManager;
    /**
     * Set only when the configured base extension implements IMultiPageExtend; every call on it
     * below is skipped while it is null.
     */
    protected IMultiPageExtend mMultiPageExtend;
    private List<PageDataMessage> mPageDataMessages;
    //请求接口帮助类
    protected RequestHelper mRequestHelper;
    //请求消息
    protected BaseRequestMsg mBaseRequestMsg;
    /**
     * Read by switchoverFragment to find the fragment to hide. With a ViewPager it is updated in
     * onPageSelected; otherwise switchoverFragment updates it itself.
     */
    private int mCurrentIndex = 0;//当前显示页面的位置
    /**
     * Given to the content container as its view id; fragment transactions add fragments into the
     * container with this id.
     */
    private int mContentLayoutId = R.id.id_multipagemodel_content_layout;//容器的布局ID
    //多页面模板布局 包含内容 导航栏
    private LinearLayout mMultiPageModelLayout;

    /**
     * All three constructors chain to the three-argument one, so setup reaches the base class
     * through a single path.
     */
    public MultiPageModelView(Context context) {
        this(context, null);
    }

    public MultiPageModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPageModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Creates the lists before initData can run, so the adapter and page loops never see them
        // as null.
        super.init();
        mPageDataViews = new ArrayList<>();
        dynamicPageDataMessages = new ArrayList<>();
        mContentLayoutId = R.id.id_multipagemodel_content_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflates the template into this view. The header, container and page layout below must
        // exist in that layout, or later calls such as addView on mMultiPageModelLayout fail.
        LayoutUtils.inflate(mContext, R.layout.view_multipage_model, this);
        headerLayout = findViewById(R.id.id_multipagemodel_header_layout);
        mContainerLayout = findViewById(R.id.id_multipagemodel_container);
        mMultiPageModelLayout = findViewById(R.id.id_multipagemodel_layout);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        try {
            // Fragment pages need the support FragmentManager, which only a FragmentActivity
            // provides. With any other context, setup stops here and the pages are never built.
            if (!(mContext instanceof FragmentActivity)) {
                LogUtils.e(TAG, "使用多页面模型的Activity必须继承于" + FragmentActivity.class.getSimpleName());
                return;
            }
            mFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
            // Without a loaded configuration nothing is built. The order matters: fillInView fills
            // the page lists and the indicator before the extension is initialised, and the
            // request runs last, once the views it reveals exist.
            if (mMultiPageMessage != null) {
                setBaseModelMsg(mMultiPageMessage);
                fillInView();
                initPublic();
                initCommonView();
                initExtend();
                loadEventMessage();
                initRequestMsg();
            }
        } catch (Exception e) {
            // Any failure during setup, including reflective construction of the container or
            // indicator, is only logged, which can leave a partially built screen.
            LogUtils.e(TAG, "initData报错了:" + e.getMessage());
        }
    }

    @Override
    public MultiPageMessage initModelMessage(int fileName) {
        // Loads the configuration once and caches it; later calls return the cached message. When
        // mFileName is -1 it logs and returns null.
        if (mMultiPageMessage == null) {
            if (mFileName == -1) {
                LogUtils.e(TAG, "给我一个模型文件吧!");
                return mMultiPageMessage;
            }
            mMultiPageMessage = mCommonConfig.getMultiPageMessage(mFileName);
        }
        return mMultiPageMessage;
    }

    @Override
    protected void initExtend() {
        try {
            if (mBaseExtend != null) {
                // The cast is guarded, so a base extension of another type is simply not used for
                // the multi-page callbacks.
                if (mBaseExtend instanceof IMultiPageExtend) {
                    mMultiPageExtend = (IMultiPageExtend) mBaseExtend;
                    if (mMultiPageExtend != null) {
                        mMultiPageExtend.init(mContext, this);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Contents must come first because both the container adapters and the navigation indicator
     * read the page lists built here.
     */
    private void fillInView() throws Exception {
        //初始化内容数据
        initContents();
        //初始化内容View
        initContentView();
        //初始化导航View
        initNavigationView();
    }

    @Override
    protected void initRequestMsg() {
        super.initRequestMsg();
        // A new helper is created each time this runs; its results come back through the
        // OnRequestListener methods implemented below.
        mRequestHelper = RequestHelper.newInstance();
        mRequestHelper.setIntent(mIntent);
        mBaseRequestMsg = mMultiPageMessage.getBaseRequestMsg();
        mRequestHelper.setOnRequestListener(this);
        execRequest();
    }


    public void execRequest() {
        // Runs only when a request is configured and the configuration enables execution. The page
        // layout is hidden until onSuccess shows it again, so a failed, empty or vetoed response
        // leaves it hidden.
        if (mBaseRequestMsg != null && mMultiPageMessage.isExecute()) {
            requestIn();
            mMultiPageModelLayout.setVisibility(View.GONE);
            mRequestHelper.execRequest(mBaseRequestMsg);
        }
    }

    /**
     * 初始化视图
     */
    private void initContents() {
        // Existing lists are kept, so each call appends to them. Position i is passed to each
        // fragment and view, so their indices match the configuration order.
        if (mViews == null) {
            mViews = new ArrayList<>();
        }
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        mPageDataMessages = mMultiPageMessage.getPageDataMessages();
        if (EmptyUtils.isNotEmpty(mPageDataMessages)) {
            for (int i = 0; i < mPageDataMessages.size(); i++) {
                PageDataMessage pageDataMessage = mPageDataMessages.get(i);
                ViewMessage viewMessage = pageDataMessage.getViewMessage();
                // A page without a ViewMessage is treated as a fragment page and must carry a
                // FragmentMsg. Both kinds receive the launching Intent as parameters before they
                // are created.
                if (viewMessage == null) {
                    FragmentMsg fragmentMsg = pageDataMessage.getFragment();
                    fragmentMsg.initParam(mIntent);
                    Fragment fragment = fragmentMsg.start();
                    if (fragment != null && fragment instanceof BaseModelFragment) {
                        ((BaseModelFragment) fragment).initMultiPageModelView(this, i);
                    }
                    mFragments.add(fragment);
                } else {
                    viewMessage.initParam(mIntent);
                    mViews.add(viewMessage.initView(mContext, this, i));
                }
            }
        }
    }

    /**
     * 初始化内容ViewLayout
     *
     * @throws Exception
     */
    private void initContentView() throws Exception {
        // The configured class must be a ViewGroup with a public constructor taking only a
        // Context. Any other kind of class makes this throw, and initData catches it.
        Class contentViewClass = mMultiPageMessage.getContentViewClass();
        mContentViewGroup = (ViewGroup) contentViewClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{mContext});
        mContentViewGroup.setId(mContentLayoutId);
        Integer offScreenPageLimit = mMultiPageMessage.getOffScreenPageLimit();
        // With both fragments and views configured, a ViewPager shows only the fragments. The
        // offscreen limit defaults to the page count so that every page stays alive; for example,
        // 4 fragments and no configured limit give a limit of 4.
        if (mContentViewGroup instanceof ViewPager) {
            if (EmptyUtils.isNotEmpty(mFragments)) {
                ((ViewPager) mContentViewGroup).setAdapter(new MyFragmentAdapter(mFragmentManager));
                ((ViewPager) mContentViewGroup).setOffscreenPageLimit(offScreenPageLimit == null ? mFragments.size() : offScreenPageLimit);
            } else {
                mAdapter = new MyPagerAdapter();
                ((ViewPager) mContentViewGroup).setAdapter(mAdapter);
                if (EmptyUtils.isNotEmpty(mViews)) {
                    ((ViewPager) mContentViewGroup).setOffscreenPageLimit(offScreenPageLimit == null ? mViews.size() : offScreenPageLimit);
                }
            }
            ((ViewPager) mContentViewGroup).setOnPageChangeListener(this);
        } else {
            // Before the non-paging container is filled, every fragment currently held by the
            // activity's manager is removed in its own transaction, including fragments not
            // created by this view.
            try {
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                List<Fragment> activityFragments = mFragmentManager.getFragments();
                if (EmptyUtils.isNotEmpty(activityFragments)) {
                    for (Fragment currentFragment : activityFragments) {
                        fragmentTransaction.remove(currentFragment);
                    }
                    fragmentTransaction.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // All fragments are added at once, but only the first is shown. switchoverFragment
            // later hides and shows them, so the first page is always the one shown initially.
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                fragmentTransaction.add(mContentLayoutId, fragment);
                if (i == 0) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.hide(fragment);
                }
            }
            fragmentTransaction.commit();
        }
        // commit only schedules the transactions above, so they run after this line has attached
        // the container carrying mContentLayoutId.
        mMultiPageModelLayout.addView(mContentViewGroup);
        contentLayout = mContentViewGroup;
    }

    /**
     * 初始化导航子View
     *
     * @throws Exception
     */
    private void initNavigationView() throws Exception {
        // Navigation is optional: with no configured class, no indicator exists and every call on
        // it below is skipped.
        Class navigationViewClass = mMultiPageMessage.getNavigationViewClass();
        if (navigationViewClass == null) {
            return;
        }
        // The class needs a public Context constructor and must be both an INavigationIndicator
        // and a View, because it is cast to View when added to the layout.
        mNavigationIndicator = (INavigationIndicator) navigationViewClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{mContext});
        if (mNavigationIndicator == null) {
            return;
        }
        IndicatorConfigMessage indicatorConfigMessage = mMultiPageMessage.getIndicatorConfigMessage();
        if (indicatorConfigMessage != null) {
            mNavigationIndicator.initIndicatorConfig(indicatorConfigMessage);
        }
        if (mPageDataMessages != null) {
            mNavigationIndicator.setPageDataMessages(mPageDataMessages);
        }
        NavigationDisplayPosition navigationDisplayPosition = mMultiPageMessage.getDisplayPosition();
        // TOP inserts the indicator above the content. BOTTOM gives the content a height of 0 and
        // weight 1, so it fills the space left by the indicator appended below it. Any other
        // position still registers the listener and sets the layout params, but adds nothing to
        // the layout.
        if (NavigationDisplayPosition.TOP == navigationDisplayPosition) {
            mMultiPageModelLayout.addView((View) mNavigationIndicator, 0);
        } else if (NavigationDisplayPosition.BOTTOM == navigationDisplayPosition) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            mContentViewGroup.setLayoutParams(layoutParams);
            mMultiPageModelLayout.addView((View) mNavigationIndicator);
        }
        mNavigationIndicator.setOnNavigationListener(this);
        // Full width, with the height taken from the configuration.
        LinearLayout.LayoutParams navigationLayoutParams = mLayoutParamsUtils.getLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mMultiPageMessage.getNavigationHeight());
        ((View) mNavigationIndicator).setLayoutParams(navigationLayoutParams);
        navigationLayout = (ViewGroup) mNavigationIndicator;
    }

    @Override
    protected void removeContainerStickyView() {
        if (mContainerLayout != null) {
            // Empties the page layout first, then detaches both the header and the page layout
            // from the container.
            mMultiPageModelLayout.removeAllViews();
            mContainerLayout.removeView(headerLayout);
            mContainerLayout.removeView(mMultiPageModelLayout);
        }
    }

    /**
     * Pages come straight from mFragments, so adapter positions are the configuration indices.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // The result is false if any fragment returns false. Every BaseModelFragment is still
        // asked, even after one returns false; for example, super true with fragments returning
        // true then false gives false.
        boolean isBack = super.onBackPressed();
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                if (fragment != null && fragment instanceof BaseModelFragment) {
                    boolean flag = ((BaseModelFragment) fragment).onBackPressed();
                    if (!flag) {
                        isBack = flag;
                    }
                }
            }
        }
        return isBack;
    }

    /**
     * 功能描述：权限回调
     * @param requestCode  请求码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fragment pages take precedence: views are notified only when no fragments exist. Only
        // views that are CommonModelView receive the call.
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (EmptyUtils.isNotEmpty(mViews)) {
            for (View view : mViews) {
                if (view != null && view instanceof CommonModelView) {
                    ((CommonModelView) view).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same dispatch rule as the permission callback: fragments if any exist,
        // otherwise views that are CommonModelView.
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (EmptyUtils.isNotEmpty(mViews)) {
            for (View view : mViews) {
                if (view != null && view instanceof CommonModelView) {
                    ((CommonModelView) view).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 调用生命周期的方法
     *
     * @param lifeCycle
     */
    @Override
    public boolean onLifecycle(Lifecycle lifeCycle, Object... objs) {
        // Each child's CommonModelView gets the same lifecycle event, but only the base class
        // result is returned; the children's results are ignored.
        boolean isSuper = super.onLifecycle(lifeCycle, objs);
        if (EmptyUtils.isNotEmpty(mFragments)) {
            for (Fragment fragment : mFragments) {
                if (fragment != null && fragment instanceof BaseModelFragment) {
                    CommonModelView commonModelView = ((BaseModelFragment) fragment).getCommonModelView();
                    if (commonModelView != null) {
                        commonModelView.onLifecycle(lifeCycle, objs);
                    }
                }
            }
        } else if (EmptyUtils.isNotEmpty(mViews)) {
            for (View view : mViews) {
                if (view != null && view instanceof CommonModelView) {
                    ((CommonModelView) view).onLifecycle(lifeCycle, objs);
                }
            }
        }
        return isSuper;
    }

    @Override
    public void onClick(View v, ReloadType reloadType) {
        // A reload click re-runs the configured request, which hides the pages again until a
        // response arrives.
        super.onClick(v, reloadType);
        execRequest();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets go to the indicator first and then to the extension; failures in either
        // are logged so that paging keeps working.
        try {
            if (mNavigationIndicator != null) {
                mNavigationIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (mMultiPageExtend != null) {
                mMultiPageExtend.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onPageScrolled:" + e.getMessage());
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the current index in step with ViewPager swipes, which switchoverFragment does not
        // see.
        mCurrentIndex = position;
        if (mNavigationIndicator != null) {
            mNavigationIndicator.onPageSelected(position);
        }
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mNavigationIndicator != null) {
            mNavigationIndicator.onPageScrollStateChanged(state);
        }
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onPageScrollStateChanged(state);
        }
    }

    /**
     * 单击导航, 切换到对应的内容页面.
     *
     * @param position 单击导航的位置
     */
    @Override
    public void onNavigationClick(int position) {
        // A single click and a double click both only switch pages.
        switchoverFragment(position);
    }

    @Override
    public void onNavigationDoubleClick(int position) {
        switchoverFragment(position);
    }

    /**
     * 切换Fragment  根据当前位置判断展示第几个Fragment.
     *
     * @param position int 将要显示的位置.
     */
    public void switchoverFragment(int position) {
        try {
            if (mNavigationIndicator != null) {
                // Reports the target page with a zero offset so the indicator jumps straight to
                // it.
                mNavigationIndicator.onPageScrolled(position, 0, 0);
            }
            // A ViewPager updates mCurrentIndex through onPageSelected. The fragment path hides
            // the current fragment, adds the target if it is not yet attached, shows it and
            // records the new index; selecting the current page does nothing here.
            if (mContentViewGroup instanceof ViewPager) {
                ((ViewPager) mContentViewGroup).setCurrentItem(position);
            } else if (mCurrentIndex != position) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                Fragment priorFragment = mFragments.get(mCurrentIndex);
                transaction.hide(priorFragment);
                Fragment fragment = mFragments.get(position);
                if (!fragment.isAdded()) {
                    transaction.add(mContentLayoutId, fragment);
                }
                transaction.show(fragment);
                transaction.commit();
                mCurrentIndex = position;
            }
            // The extension is told about every switch, including one to the page already shown.
            // An out-of-range position throws, and the exception is only logged.
            if (mMultiPageExtend != null) {
                mMultiPageExtend.switchoverFragment(position);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "switchoverFragment:报错了:" + e.getMessage());
        }
    }


    public MultiPageMessage getMultiPageMessage() {
        return mMultiPageMessage;
    }

    public INavigationIndicator getNavigationIndicator() {
        return mNavigationIndicator;
    }

    public ViewGroup getContentViewGroup() {
        return mContentViewGroup;
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String url, int requestCode, String resultCode, Object responseStr) {
        // Parsing results go to the base extension, not only to an IMultiPageExtend.
        if (mBaseExtend != null) {
            mBaseExtend.onAnalysisResult(baseRequestMsg, url, requestCode, resultCode, responseStr);
        }
    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequestMsg, String url, int requestCode, String resultCode, final Object result) {
        if (baseRequestMsg != null) {
            // The result is stored under the request key before any check, so it is kept even when
            // it is empty.
            putRequestResult(baseRequestMsg.getKey(), result);
        }
        if (EmptyUtils.isNotEmpty(result)) {
            //首先回调请求成功方法
            if (mMultiPageExtend != null) {
                mMultiPageExtend.onRequestSuccess(baseRequestMsg, url, requestCode, resultCode, result);
            }
            // Only list results rebuild the pages. Any other non-empty result skips the rebuild
            // but still reports success and shows the layout.
            if (result instanceof List) {
                final List<Object> dataList = (List<Object>) result;
                if (mMultiPageExtend != null) {
                    boolean isCall = mMultiPageExtend.onBeforeRequestSuccess(baseRequestMsg, url, requestCode, resultCode, dataList);
                    // The extension can veto the rebuild by returning false. The method then
                    // returns before requestSucceed, so the layout hidden in execRequest stays
                    // hidden.
                    if (!isCall) {
                        return;
                    }
                }
                mPageDataMessages = new ArrayList<>();
                dynamicPageDataMessages = new ArrayList<>();
                dynamicPageViews = new View[dataList.size()];
                // The old adapter is detached before the new data lists replace the ones it reads.
                if (mContentViewGroup != null) {
                    if (mContentViewGroup instanceof ViewPager) {
                        ((ViewPager) mContentViewGroup).setAdapter(null);
                    }
                }
                mAdapter = new MyPagerAdapter();
                //标题字段
                String title = mMultiPageMessage.getIndicatorTitleName();
                // Each item becomes one page. Its title is read from the field named in the
                // configuration and converted with String.valueOf; its layout comes from the
                // extension when that returns non-null, otherwise from the configured default.
                for (Object object : dataList) {
                    PageDataMessage pageDataMessage = new PageDataMessage();
                    //设置标题文字
                    if (EmptyUtils.isNotEmpty(title)) {
                        Object titleObj = ValueUtils.getObjValue(object, title);
                        if (EmptyUtils.isNotEmpty(titleObj)) {
                            pageDataMessage.setTitle(String.valueOf(titleObj));
                        }
                    }
                    mPageDataMessages.add(pageDataMessage);
                    DynamicPageDataMessage dynamicPageDataMessage = new DynamicPageDataMessage();
                    dynamicPageDataMessage.setResult(object);
                    Integer layoutId = null;
                    if (mMultiPageExtend != null) {
                        layoutId = mMultiPageExtend.onBeforeSetLayout(mMultiPageMessage.getLayoutId(), object, dynamicPageDataMessage);
                    }
                    if (layoutId == null) {
                        layoutId = mMultiPageMessage.getLayoutId();
                    }
                    dynamicPageDataMessage.setLayoutId(layoutId);
                    dynamicPageDataMessages.add(dynamicPageDataMessage);
                }

                if (mNavigationIndicator != null) {
                    mNavigationIndicator.setPageDataMessages(mPageDataMessages);
                }
                if (mContentViewGroup != null) {
                    if (mContentViewGroup instanceof ViewPager) {
                        ((ViewPager) mContentViewGroup).setAdapter(mAdapter);
                        ((ViewPager) mContentViewGroup).setOffscreenPageLimit(dynamicPageDataMessages.size() <= 3 ? dynamicPageDataMessages.size() : 3);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mMultiPageExtend != null) {
                    mMultiPageExtend.onAfterRequestSuccess(baseRequestMsg, url, requestCode, resultCode, dataList);
                }
            }
            requestSucceed(result);
            mMultiPageModelLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty result shows the configured no-data state, and the page layout stays
            // hidden.
            notData(mMultiPageMessage.getNotDataMessage());
        }
    }

    @Override
    public void onError(BaseRequestMsg baseRequestMsg, String url, int requestCode, Object responseCode, String errorMsg, Object object) {
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onRequestError(baseRequestMsg, url, requestCode, responseCode, errorMsg);
        }
        // The extension is notified before the base error handling runs.
        requestFault(object, errorMsg);
    }

    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int requestCode, String url) {
        if (mMultiPageExtend != null) {
            mMultiPageExtend.onRequestInProgress(baseRequestMsg, progress, total, requestCode, url);
        }
    }

    public List<Fragment> getFragments() {
        return this.mFragments;
    }

    @Override
    protected boolean verify(JSONObject jo) {
        // Accepts every configuration object without any check.
        return true;
    }

    public List<View> getViews() {
        return this.mViews;
    }

    /**
     * Set in initContentView when pages are views, and replaced in onSuccess for each list result.
     */
    private MyPagerAdapter mAdapter;


    /**
     * Slots are null for pages the adapter has not yet instantiated.
     */
    public View[] getDynamicPageViews() {
        return dynamicPageViews;
    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Static views take precedence: while any exist, the count and the pages come from
            // them and the dynamic entries are not used.
            return EmptyUtils.isNotEmpty(mViews)?mViews.size():dynamicPageDataMessages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; dynamic views stay in dynamicPageViews for reuse.
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view ;
            if (EmptyUtils.isNotEmpty(mViews)){
                view = mViews.get(position);
            }else{
                try {
                    // Dynamic pages are built once and cached by position, so paging back
                    // reattaches the same view instead of inflating it again.
                    view = dynamicPageViews[position];
                    if (view == null){
                        view = (View) initDynamicPageView(position);
                    }
                } catch (Exception e) {
                    view = (View) initDynamicPageView(position);
                }
                dynamicPageViews[position] = view;
            }
            container.addView(view);
            return view;
        }

        /**
         * Binds the item to its layout in a CommonPageDataView, then lets the extension adjust the
         * bound view. Callers cast the result to View, which relies on CommonPageDataView being a
         * View.
         */
        private IPageDataView initDynamicPageView(int position) {
            DynamicPageDataMessage dynamicPageDataMessage = dynamicPageDataMessages.get(position);
            IPageDataView pageDataView = new CommonPageDataView(mContext);
            Object result = dynamicPageDataMessage.getResult();
            Integer layoutId = dynamicPageDataMessage.getLayoutId();
            pageDataView.setLayout(dynamicPageDataMessage.getLayoutId(), dynamicPageDataMessage.getResult());
            if (mMultiPageExtend != null){
                mMultiPageExtend.onAfterSetLayout(layoutId, result, pageDataView, position);
            }
            return pageDataView;
        }

        /**
         * Can return null for a dynamic page that has not been instantiated yet.
         */
        public View getItemView(int position) {
            if (EmptyUtils.isNotEmpty(mViews)){
                return mViews.get(position);
            }
            return dynamicPageViews[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
