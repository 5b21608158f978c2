/*
 * Describes a multi-page screen: which navigation, content and indicator view classes to use,
 * where the navigation sits and how tall it is, the layout, an off-screen page limit, indicator
 * styling and the list of pages. Configuration supplies class and layout names as strings, and
 * `initData` turns them into `Class` objects and a layout id. It then resolves the indicator
 * colours and initialises every page. The indicator view class is resolved before the pages are
 * visited, and each page receives it as a fallback for its own indicator class.
 */
package com.pelroria.commonlibrary.entity.engine.model.multipage;

import android.view.ViewGroup.LayoutParams;

import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

public class MultiPageMessage extends BaseModelMsg {

    private String navigationViewClassName;
    private Class navigationViewClass;

    private String contentViewClassName;
    private Class contentViewClass;

    private String indicatorViewClassName;
    private Class indicatorViewClass;

    /**
     * Navigation is placed at the top unless configuration says otherwise.
     */
    private NavigationDisplayPosition displayPosition = NavigationDisplayPosition.TOP;

    private String indicatorTitleName;
    private IndicatorConfigMessage indicatorConfigMessage;

    /**
     * Defaults to Android's `WRAP_CONTENT` constant (-2), so a non-positive value here is a layout
     * flag rather than a pixel height.
     */
    private Integer navigationHeight = LayoutParams.WRAP_CONTENT;

    private String layoutName;
    /**
     * Filled by `initData` from `layoutName`; stays null until then.
     */
    private Integer layoutId;

    /**
     * No default; null means configuration did not set a limit.
     */
    private Integer offScreenPageLimit;

    private List<PageDataMessage> pageDataMessages;

    /**
     * Calls the superclass first, then resolves this object's own names in a fixed order, and
     * finally initialises each page with the resolved indicator class.
     */
    @Override
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        super.initData(stringHelper, idHelper, layoutHelper);
        // One try block covers every lookup. If any step throws, for example `Class.forName`
        // failing on the navigation class name, the later steps in the block are skipped. In that
        // case the content class, indicator class, layout id and indicator colours stay unresolved
        // and only the message is logged.
        try {
            if (EmptyUtils.isNotEmpty(this.navigationViewClassName)) {
                // The stored name is replaced with the text `StringHelper` returns, so afterwards
                // the getter yields the name actually passed to `Class.forName`.
                this.navigationViewClassName = stringHelper.getStringText(this.navigationViewClassName);
                navigationViewClass = Class.forName(this.navigationViewClassName);
            }
            if (EmptyUtils.isNotEmpty(this.contentViewClassName)) {
                this.contentViewClassName = stringHelper.getStringText(this.contentViewClassName);
                contentViewClass = Class.forName(this.contentViewClassName);
            }
            if (EmptyUtils.isNotEmpty(this.indicatorViewClassName)) {
                this.indicatorViewClassName = stringHelper.getStringText(this.indicatorViewClassName);
                indicatorViewClass = Class.forName(indicatorViewClassName);
            }
            //获取layout的id
            layoutId = layoutHelper.getLayoutId(this.layoutName);

            // Indicator colours are resolved only when an indicator config is present; a missing
            // one is not an error.
            if (EmptyUtils.isNotEmpty(indicatorConfigMessage)) {
                indicatorConfigMessage.initData(idHelper);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // This loop sits outside the try, so pages are still initialised when the lookups above
        // failed, receiving a null indicator class in that case.
        if (EmptyUtils.isNotEmpty(pageDataMessages)) {
            for (PageDataMessage pageDataMessage : pageDataMessages) {
                // The screen-wide indicator class becomes each page's fallback; a page that names
                // its own class keeps it.
                pageDataMessage.initData(stringHelper, idHelper, indicatorViewClass);
            }
        }
    }


    public Class getContentViewClass() {
        return contentViewClass;
    }

    public void setContentViewClass(Class contentViewClass) {
        this.contentViewClass = contentViewClass;
    }

    public String getContentViewClassName() {
        return contentViewClassName;
    }

    public void setContentViewClassName(String contentViewClassName) {
        this.contentViewClassName = contentViewClassName;
    }

    public Class getIndicatorViewClass() {
        return indicatorViewClass;
    }

    public void setIndicatorViewClass(Class indicatorViewClass) {
        this.indicatorViewClass = indicatorViewClass;
    }

    public String getIndicatorViewClassName() {
        return indicatorViewClassName;
    }

    public void setIndicatorViewClassName(String indicatorViewClassName) {
        this.indicatorViewClassName = indicatorViewClassName;
    }

    public Class getNavigationViewClass() {
        return navigationViewClass;
    }

    public void setNavigationViewClass(Class navigationViewClass) {
        this.navigationViewClass = navigationViewClass;
    }

    public String getNavigationViewClassName() {
        return navigationViewClassName;
    }

    public void setNavigationViewClassName(String navigationViewClassName) {
        this.navigationViewClassName = navigationViewClassName;
    }

    public NavigationDisplayPosition getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(NavigationDisplayPosition displayPosition) {
        this.displayPosition = displayPosition;
    }

    public Integer getNavigationHeight() {
        return navigationHeight;
    }

    public void setNavigationHeight(Integer navigationHeight) {
        this.navigationHeight = navigationHeight;
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(Integer layoutId) {
        this.layoutId = layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getIndicatorTitleName() {
        return indicatorTitleName;
    }

    public void setIndicatorTitleName(String indicatorTitleName) {
        this.indicatorTitleName = indicatorTitleName;
    }

    public Integer getOffScreenPageLimit() {
        return offScreenPageLimit;
    }

    public void setOffScreenPageLimit(Integer offScreenPageLimit) {
        this.offScreenPageLimit = offScreenPageLimit;
    }

    public List<PageDataMessage> getPageDataMessages() {
        return pageDataMessages;
    }

    public void setPageDataMessages(List<PageDataMessage> pageDataMessages) {
        this.pageDataMessages = pageDataMessages;
    }

    public IndicatorConfigMessage getIndicatorConfigMessage() {
        return indicatorConfigMessage;
    }

    public void setIndicatorConfigMessage(IndicatorConfigMessage indicatorConfigMessage) {
        this.indicatorConfigMessage = indicatorConfigMessage;
    }
}
