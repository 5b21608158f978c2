package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

import android.content.Context;

import com.pelroria.commonlibrary.entity.engine.model.multipage.DynamicPageDataMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

import java.util.List;

/**
 * Extension hooks for a MultiPageModelView, where T is the type of one page's data. On top of the
 * IBaseExtend callbacks, it gets hooks before and after each page layout is set. onBeforeSetLayout
 * returns an Integer layout id. It also gets request hooks, where onBeforeRequestSuccess returning
 * true stops later parsing. Finally it gets the three ViewPager page change callbacks and a
 * fragment switch by position.
 */
public interface IMultiPageExtend<T> extends IBaseExtend {

    /**
     * 初始化模块
     *
     * @param context
     * @param multiPageModelView
     */
    void init(Context context, MultiPageModelView multiPageModelView);

    /**
     * 设置适配器之前调用-设置页面布局
     *
     * @param layoutId
     * @param pageData
     * @param dynamicPageDataMessage
     * @return
     */
    Integer onBeforeSetLayout(Integer layoutId, T pageData, DynamicPageDataMessage dynamicPageDataMessage);

    /**
     * 设置适配器之后调用-设置页面布局
     *
     * @param layoutId
     * @param pageData
     * @param pageDataView
     * @param position
     */
    void onAfterSetLayout(Integer layoutId, T pageData, IPageDataView pageDataView, int position);

    /**
     * 源数据请求成功后调用-初始化页面总数
     *
     * @param requestMsg
     * @param url
     * @param requestCode
     * @param resultCode
     * @param dataList
     * @return true:后续数据解析不执行，false:后续数据解析继续执行
     */
    boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String resultCode, List<T> dataList);

    /**
     * 源数据解析成功后调用 - 相关配置操作
     *
     * @param requestCode
     * @param resultCode
     * @param dataList
     */
    void onAfterRequestSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String resultCode, List<T> dataList);

    /**
     * 请求数据请求源数据后调用
     *
     * @param requestMsg
     * @param url
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onRequestSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String resultCode, T data);


    /**
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     * @see ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * @param position
     * @see ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    void onPageSelected(int position);

    /**
     * @param state
     * @see ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    void onPageScrollStateChanged(int state);

    /**
     * 切换fragment状态
     *
     * @param position
     */
    void switchoverFragment(int position);
}
