/*
 * Gives multi-page extensions a base: init caches the multi-page message, the content view group
 * and the navigation indicator from the multi-page view, runs the shared base setup, and then
 * calls initView, initData and setListener. The other hooks cover request results, per-page layout
 * choice, fragment switching and pager scroll events. All of them are empty except
 * onBeforeRequestSuccess, which returns true, and onBeforeSetLayout, which returns null.
 */
package com.pelroria.commonlibrary.ui.view.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.pelroria.commonlibrary.entity.engine.model.multipage.DynamicPageDataMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.MultiPageMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.IMultiPageExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;

import java.util.List;

public abstract class AbstractMultiPageExtend<T> extends CommonModelExtend implements IMultiPageExtend<T> {

    protected Context mContext;
    protected MultiPageMessage mMultiPageMessage;
    protected MultiPageModelView mMultiPageModelView;

    protected ViewGroup mContentViewGroup;

    protected INavigationIndicator mNavigationIndicator;

    /**
     * Each getter is called on multiPageModelView, so a null argument fails at the first getter,
     * after mContext has already been set.
     */
    public void init(Context context, MultiPageModelView multiPageModelView) {
        this.mContext = context;
        this.mMultiPageModelView = multiPageModelView;
        this.mMultiPageMessage = multiPageModelView.getMultiPageMessage();
        this.mContentViewGroup = multiPageModelView.getContentViewGroup();
        this.mNavigationIndicator = multiPageModelView.getNavigationIndicator();
        initBaseExtend(multiPageModelView);

        initView();
        initData();
        setListener();
    }

    @Override
    public void onRequestSuccess(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String msg, T data) {

    }

    @Override
    public void onAfterRequestSuccess(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String msg, List<T> data) {

    }

    @Override
    public boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String requestUrl, int requestCode, String message, List<T> data) {
        return true;
    }

    @Override
    public Integer onBeforeSetLayout(Integer layoutId, T data, DynamicPageDataMessage message) {
        // The Integer return type lets the default hand back null instead of a layout id. An
        // override returns its chosen id for the given page data and message.
        return null;
    }

    @Override
    public void onAfterSetLayout(Integer layoutId, T data, IPageDataView pageDataView, final int pageIndex) {

    }

    @Override
    public void switchoverFragment(int index) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
