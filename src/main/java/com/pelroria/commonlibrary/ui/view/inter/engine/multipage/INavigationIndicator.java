package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;

import java.util.List;

/**
 * 页面导航选项接口
 */
public interface INavigationIndicator {

    /**
     * 初始化样式配置
     *
     * @param indicatorConfigMessage
     * @return
     */
    INavigationIndicator initIndicatorConfig(IndicatorConfigMessage indicatorConfigMessage);

    /**
     * 设置数据
     *
     * @param pageDataMessages
     * @return
     */
    INavigationIndicator setPageDataMessages(List<PageDataMessage> pageDataMessages);

    /**
     * 获取对应的数据
     *
     * @param position
     * @return
     */
    PageDataMessage getPageDataMessage(int position);

    /**
     * 获取全部数据
     *
     * @return
     */
    List<PageDataMessage> getPageDataMessage();

    /**
     * @param position
     * @see ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    void onPageSelected(int position);

    /**
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     * @see ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * @param state
     * @see ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    void onPageScrollStateChanged(int state);

    /**
     * @param onNavigationListener
     * @return
     */
    INavigationIndicator setOnNavigationListener(OnNavigationListener onNavigationListener);

    /**
     * @param position
     * @param message
     */
    INavigationIndicator updateMessage(int position, PageDataMessage message);

}
