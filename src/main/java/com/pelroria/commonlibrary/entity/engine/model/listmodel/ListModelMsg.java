/*
 * Holds the settings of a list screen: layouts, column count, adapter and request classes, paging,
 * pull-to-refresh and load-more texts, and an optional letter navigation bar. Values arrive as
 * names and strings. initData converts them into resource ids, Class objects, resolved texts and a
 * RelativeLayout rule for the letter bar, and fills in defaults where nothing was configured. The
 * steps that load classes by name share one try block, so a failure there is only logged and skips
 * the rest of that block.
 */
package com.pelroria.commonlibrary.entity.engine.model.listmodel;

import android.widget.RelativeLayout;

import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValExpandAdapter;
import com.pelroria.commonlibrary.adapter.navigation.CommonNavigationAdapter;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.request.CommonRequestUtil;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullToRefLayout;
import com.pelroria.commonlibrary.util.CommonConstant;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class ListModelMsg extends BaseModelMsg {
    //listView布局文件
    private String layoutName;
    /**
     * Resolved from layoutName by initData; any value set through setLayoutId is replaced there.
     */
    private Integer layoutId;

    //子Listview布局文件
    private String childName;
    /**
     * Resolved from childLayoutName, not from childName.
     */
    private Integer childLayoutId;
    private String childLayoutName;

    private boolean isExpan;
    private Integer numColumns;
    //适配器所在的类
    private String adapterName;
    /**
     * Chosen in initData. There is no setter, so it stays null until initData runs.
     */
    private Class adapterClass;
    //请求基类的类
    private String requestClassName;
    //请求基类的对象
    private Class requestClass;
    /**
     * The value EXPANLISTVIEW selects the expandable adapter when no adapterName is given.
     */
    private String viewType;
    //第一个Id的名称，以及相应的第一个ID
    private String itemFirstIdName;
    /**
     * The id resource looked up by itemFirstIdName in initData.
     */
    private Integer itemFirstId;
    //判断是listView是否有脚部和头部
    private String headerFooterType;
    //每页显示的数量
    private Integer pageNum;
    //页码名称
    private String pageName;
    //自定义listview的类
    private String customViewClassName;
    /**
     * Loaded only when customViewClassName is non-empty; otherwise it keeps its current value.
     */
    private Class customViewClass;
    //下拉 刷新
    private String refreshText;
    /**
     * This text and the other refresh and load texts are passed through StringHelper.getStringText
     * in initRefreshLoadText.
     */
    private String refreshingText;
    private String releaseRefreshText;
    private String refreshSucceedText;
    private String refreshFailText;
    //下拉 加载
    private String loadText;
    private String loadingText;
    private String releaseLoadText;
    private String loadSucceedText;
    private String loadFailText;
    /**
     * Defaults to true. initData does not change it, even when it turns off the Sqlite request's
     * own limit.
     */
    private boolean isLimit;
    //判断是否计算高度
    private boolean isCalcHig;
    //判断是否是需要先滚动到第一个
    private boolean isSmoothScrollFirst;
    //字母导航的条目显示
    private String[] charArray;
    //资源文件的字母名
    private String charArrayName;
    //判断是否显示字母栏
    private boolean isShowNavigationView;
    //字母栏的显示的位置
    private LetterViewDisplayPosition displayPosition;
    //字母栏的显示的位置的布局
    private int alignDisplayPosition;
    //事件消息
    private BaseEventMessage itemClickEvent;

    /**
     * The letter bar defaults to the right. alignDisplayPosition holds ALIGN_RIGHT until initData
     * maps RIGHT to ALIGN_PARENT_RIGHT.
     */
    public ListModelMsg() {
        this.isExpan = false;
        this.isLimit = true;
        this.isCalcHig = false;
        this.isSmoothScrollFirst = true;
        this.isShowNavigationView = false;
        alignDisplayPosition = RelativeLayout.ALIGN_RIGHT;
        displayPosition = LetterViewDisplayPosition.RIGHT;
    }
    //初始化数据
    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        // The base fields are initialised first. After that, both layout ids are recomputed from
        // their names, which overwrites any ids set directly.
        super.initData(stringHelper, idHelper, layoutHelper);
        this.layoutId = layoutHelper.getLayoutId(layoutName);
        this.childLayoutId = layoutHelper.getLayoutId(childLayoutName);
        // The click event is optional and receives all three helpers.
        if(itemClickEvent != null){
            itemClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
        // A null column count becomes 0, so getNumColumns returns a non-null value after initData.
        if (numColumns == null) {
            numColumns = 0;
        }

        // Maps the enum to a RelativeLayout rule. displayPosition must not be null, because a
        // switch on a null enum throws NullPointerException, and this switch sits outside the try
        // block.
        switch (displayPosition) {
            case TOP:
                alignDisplayPosition = RelativeLayout.ALIGN_PARENT_TOP;
                break;
            case BOTTOM:
                alignDisplayPosition = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case LEFT:
                alignDisplayPosition = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case RIGHT:
                alignDisplayPosition = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
        }

        // Character list priority: an empty charArray first takes CommonConstant.CHARARRAY, then a
        // non-empty resource array named by charArrayName overrides whatever is there. For
        // example, charArray {A, B} with a charArrayName that resolves to a non-empty array ends
        // up holding the resource array, while an empty resource array leaves {A, B} in place.
        if (EmptyUtils.isEmpty(charArray)) {
            charArray = CommonConstant.CHARARRAY;
        }
        if (EmptyUtils.isNotEmpty(charArrayName)) {
            String[] resCharArray = stringHelper.getStringArray(charArrayName);
            if (EmptyUtils.isNotEmpty(resCharArray)) {
                charArray = resCharArray;
            }
        }

        // Looked up as a resource of the id type.
        this.itemFirstId = idHelper.getIdByName(itemFirstIdName, IdHelper.ResType.id);
        // Each Class.forName below can throw. The catch only logs, so every field assigned after
        // the failing step keeps its previous value.
        try {
            // Adapter choice priority: an explicit adapterName, then an expandable list view, then
            // the navigation bar, then the plain adapter. For example, with no adapterName,
            // viewType EXPANLISTVIEW and isShowNavigationView true, the expandable adapter wins.
            if (EmptyUtils.isNotEmpty(adapterName)) {
                adapterClass = Class.forName(adapterName);
            } else if ("EXPANLISTVIEW".equals(viewType)) {
                adapterClass = AutoIntoValExpandAdapter.class;
            } else if (isShowNavigationView) {
                adapterClass = CommonNavigationAdapter.class;
            } else {
                adapterClass = AutoIntoValAdapter.class;
            }
            // Without a configured name, the request class defaults to CommonRequestUtil.
            if (EmptyUtils.isNotEmpty(requestClassName)) {
                requestClass = Class.forName(requestClassName);
            } else {
                requestClass = CommonRequestUtil.class;
            }
            // Runs inside the try block, so a failed adapter or request class lookup leaves these
            // texts unresolved.
            initRefreshLoadText(stringHelper);
            // When the footer is hidden (HideAll or HideFooter), setLimit(false) is applied to a
            // Sqlite request; other request types are left unchanged.
            if ("HideAll".equals(headerFooterType) || "HideFooter".equals(headerFooterType)) {
                BaseRequestMsg baseRequestMsg = getBaseRequestMsg();
                if (baseRequestMsg != null && baseRequestMsg instanceof SqliteRequestMsg) {
                    ((SqliteRequestMsg) baseRequestMsg).setLimit(false);
                }
            }
            if (EmptyUtils.isNotEmpty(customViewClassName)) {
                customViewClass = Class.forName(customViewClassName);
            }
        } catch (Exception e) {
            LogUtils.e(getClass().getName(), e);
        }

    }

    /**
     * Replaces all ten refresh and load texts in place with the result of getStringText.
     */
    private void initRefreshLoadText(StringHelper stringHelper) {
        this.refreshText = stringHelper.getStringText(refreshText);
        this.refreshingText = stringHelper.getStringText(refreshingText);
        this.releaseRefreshText = stringHelper.getStringText(releaseRefreshText);
        this.refreshSucceedText = stringHelper.getStringText(refreshSucceedText);
        this.refreshFailText = stringHelper.getStringText(refreshFailText);

        this.loadText = stringHelper.getStringText(loadText);
        this.loadingText = stringHelper.getStringText(loadingText);
        this.releaseLoadText = stringHelper.getStringText(releaseLoadText);
        this.loadSucceedText = stringHelper.getStringText(loadSucceedText);
        this.loadFailText = stringHelper.getStringText(loadFailText);
    }

    /**
     * Returns null until initData has run.
     */
    public Class getAdapterClass() {
        return adapterClass;
    }

    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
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

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public Integer getChildLayoutId() {
        return childLayoutId;
    }

    public void setChildLayoutId(Integer childLayoutId) {
        this.childLayoutId = childLayoutId;
    }

    public String getChildLayoutName() {
        return childLayoutName;
    }

    public void setChildLayoutName(String childLayoutName) {
        this.childLayoutName = childLayoutName;
    }

    public Integer getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(Integer numColumns) {
        this.numColumns = numColumns;
    }

    public Class getRequestClass() {
        return requestClass;
    }

    public void setRequestClass(Class requestClass) {
        this.requestClass = requestClass;
    }

    public String getRequestClassName() {
        return requestClassName;
    }

    public void setRequestClassName(String requestClassName) {
        this.requestClassName = requestClassName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public String getHeaderFooterType() {
        return this.headerFooterType;
    }

    /**
     * Pushes the stored type into the given layout before returning it; pullToRefLayout must not
     * be null.
     */
    public String getHeaderFooterType(IPullToRefLayout pullToRefLayout) {
        pullToRefLayout.setHeaderFooterType(this.headerFooterType);
        return this.headerFooterType;
    }

    public void setHeaderFooterType(String headerFooterType) {
        this.headerFooterType = headerFooterType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCustomViewClassName() {
        return customViewClassName;
    }

    public void setCustomViewClassName(String customViewClassName) {
        this.customViewClassName = customViewClassName;
    }

    public Class getCustomViewClass() {
        return customViewClass;
    }

    public void setCustomViewClass(Class customViewClass) {
        this.customViewClass = customViewClass;
    }

    public boolean isExpan() {
        return isExpan;
    }

    public void setIsExpan(boolean expan) {
        isExpan = expan;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public void setIsLimit(boolean limit) {
        isLimit = limit;
    }

    public boolean isCalcHig() {
        return isCalcHig;
    }

    public void setIsCalcHig(boolean calcHig) {
        isCalcHig = calcHig;
    }

    public boolean isSmoothScrollFirst() {
        return isSmoothScrollFirst;
    }

    public void setIsSmoothScrollFirst(boolean smoothScrollFirst) {
        isSmoothScrollFirst = smoothScrollFirst;
    }

    public String[] getCharArray() {
        return charArray;
    }

    public void setCharArray(String[] charArray) {
        this.charArray = charArray;
    }

    public String getCharArrayName() {
        return charArrayName;
    }

    public void setCharArrayName(String charArrayName) {
        this.charArrayName = charArrayName;
    }

    public Integer getItemFirstId() {
        return itemFirstId;
    }

    public void setItemFirstId(Integer itemFirstId) {
        this.itemFirstId = itemFirstId;
    }

    public String getItemFirstIdName() {
        return itemFirstIdName;
    }

    public void setItemFirstIdName(String itemFirstIdName) {
        this.itemFirstIdName = itemFirstIdName;
    }

    public boolean isShowNavigationView() {
        return isShowNavigationView;
    }

    public void setIsShowNavigationView(boolean showNavigationView) {
        isShowNavigationView = showNavigationView;
    }

    public LetterViewDisplayPosition getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(LetterViewDisplayPosition displayPosition) {
        this.displayPosition = displayPosition;
    }

    /**
     * A RelativeLayout rule derived from displayPosition in initData. It has no setter, so calling
     * setDisplayPosition after initData has no effect here until initData runs again.
     */
    public int getAlignDisplayPosition() {
        return alignDisplayPosition;
    }

    public BaseEventMessage getItemClickEvent() {
        return itemClickEvent;
    }

    public void setItemClickEvent(BaseEventMessage itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

    public String getRefreshText() {
        return refreshText;
    }

    public void setRefreshText(String refreshText) {
        this.refreshText = refreshText;
    }

    public String getRefreshingText() {
        return refreshingText;
    }

    public void setRefreshingText(String refreshingText) {
        this.refreshingText = refreshingText;
    }

    public String getReleaseRefreshText() {
        return releaseRefreshText;
    }

    public void setReleaseRefreshText(String releaseRefreshText) {
        this.releaseRefreshText = releaseRefreshText;
    }

    public String getRefreshSucceedText() {
        return refreshSucceedText;
    }

    public void setRefreshSucceedText(String refreshSucceedText) {
        this.refreshSucceedText = refreshSucceedText;
    }

    public String getRefreshFailText() {
        return refreshFailText;
    }

    public void setRefreshFailText(String refreshFailText) {
        this.refreshFailText = refreshFailText;
    }

    public String getLoadText() {
        return loadText;
    }

    public void setLoadText(String loadText) {
        this.loadText = loadText;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public String getReleaseLoadText() {
        return releaseLoadText;
    }

    public void setReleaseLoadText(String releaseLoadText) {
        this.releaseLoadText = releaseLoadText;
    }

    public String getLoadSucceedText() {
        return loadSucceedText;
    }

    public void setLoadSucceedText(String loadSucceedText) {
        this.loadSucceedText = loadSucceedText;
    }

    public String getLoadFailText() {
        return loadFailText;
    }

    public void setLoadFailText(String loadFailText) {
        this.loadFailText = loadFailText;
    }
}
