/*
 * Carries a screen model as parsed from its model file and prepares it in two stages. initData
 * turns every name field into its resource id or text through the string, id and layout helpers.
 * It also initialises the nested request, the events, the title-bar events and the extend
 * requests. initAllParams later fills the main request's placeholders from runtime data. Id fields
 * stay unset until initData runs, so code reading them must come after it, and getBaseRequestMsg
 * picks the single request the screen runs by a fixed priority.
 */
package com.pelroria.commonlibrary.entity.engine.model.base;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;
import java.util.Map;

/**
 * What every model (layout, list, multi-page, table) shares: extend class, title bar, background,
 * header/bottom layouts, reload view texts, window flags, the request, events and broadcasts.
 * The *Name keys of the model file are turned into resource ids (and extendName into a class) by
 * initData.
 */
public class BaseModelMsg extends BaseObj {

    //扩展类
    private String extendName;
    /**
     * Loaded by initData from extendName; stays null when the name is empty or loading fails, and
     * setting extendName later does not reload it.
     */
    private Class extendClass;

    //标题栏
    private String modelTitle;
    private String leftText;
    private String rightText;
    private String leftIconName;
    /**
     * Id of leftIconName, looked up as mipmap first and drawable second by getImageId; rightIcon
     * works the same way.
     */
    private Integer leftIcon;
    private String rightIconName;
    private Integer rightIcon;
    private String leftBgDrawableName;
    /**
     * Left and right backgrounds accept mipmap or drawable names, like the icons.
     */
    private Integer leftBgDrawableId;
    private String rightBgDrawableName;
    private Integer rightBgDrawableId;
    private String titleBarColorName;
    /**
     * Both title-bar colours are looked up only as color resources.
     */
    private Integer titleBarColorId;
    private String titleBarTextColorName;
    private Integer titleBarTextColorId;
    //标题栏背景透明度 0-255
    private Integer alpha;
    /**
     * All four show flags default to true, so the title bar and its three areas show unless the
     * model file turns one off.
     */
    private boolean isShowTitleBar = true;
    private boolean isShowLeftLayout = true;
    private boolean isShowCenterLayout = true;
    private boolean isShowRightLayout = true;
    /**
     * Typed as BaseEventMessage, whose initData takes the helpers as string, layout, id, a
     * different order from the EventMessage list.
     */
    private BaseEventMessage leftClickEvent;
    private BaseEventMessage rightClickEvent;

    //背景: drawable/mipmap 名称, 或颜色资源名称, 或 "#RRGGBB"
    private String backgroundName;
    /**
     * Image id from backgroundName; it is resolved separately from the colour, so both
     * backgroundId and backgroundColorId may end up set.
     */
    private Integer backgroundId;
    private Integer backgroundColorId;
    private String backgroundColorName;

    //头部及底部布局
    private String headerLayoutName;
    private Integer headerLayoutId;
    private String bottomLayoutName;
    private Integer bottomLayoutId;
    /**
     * Off by default, unlike the show flags.
     */
    private boolean isUseStickyNavigation = false;

    //加载状态视图
    private boolean isShowReloadView = true;
    /**
     * The four reload texts are replaced by StringHelper's result in initData.
     */
    private String loadingMessage;
    private String loadFailedMessage;
    private String notDataMessage;
    private String notNetWorkMessage;
    private boolean isShowErrorToast = true;
    //进入时是否执行请求
    private boolean isExecute = true;

    //窗口
    private boolean isFullscreen = false;
    /**
     * The window flags default to false, so the screen keeps a normal window unless the model file
     * turns one on.
     */
    private boolean isFullScreenShowStatusBar = false;
    private boolean isStatusBarTintEnabled = false;
    private boolean isNaviBarTintEnabled = false;

    /**
     * Wrapper holding the possible request kinds; getBaseRequestMsg chooses which one runs.
     */
    private RequestMsg requestMsg;
    /**
     * Each event is initialised by initData, but initAllParams fills placeholders only in
     * requestMsg, not here.
     */
    private List<EventMessage> events;
    /**
     * initData writes the resolved actions back into this same array, so an array handed to
     * setBroadCastActions is changed in place.
     */
    private String[] broadCastActions;
    //表单取值的view tag
    private List<String> paramNames;
    //扩展类通过key执行的请求
    private Map<String, RequestMsg> extendRequestInfos;

    /**
     * Resolves names to texts, ids and the extend class, then initialises the request, the events
     * and the extend requests. Names that do not resolve leave their id null.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        // The resolved text replaces extendName before loading, so after initData getExtendName
        // returns the class name that was tried.
        if (EmptyUtils.isNotEmpty(extendName)) {
            try {
                extendName = stringHelper.getStringText(extendName);
                // forName also initialises the class, so a failure in its static code arrives as
                // ExceptionInInitializerError, a LinkageError, and is caught below like a missing
                // class.
                extendClass = Class.forName(extendName);
            } catch (Exception | LinkageError e) {
                // A class that cannot be loaded leaves extendClass null: the screen shows without
                // its extend.
                LogUtils.e(TAG, "扩展类不存在:" + extendName);
            }
        }
        // Texts are overwritten with StringHelper's result, so the raw values from the model file
        // are no longer kept.
        modelTitle = stringHelper.getStringText(modelTitle);
        leftText = stringHelper.getStringText(leftText);
        rightText = stringHelper.getStringText(rightText);
        // Image and colour ids are assigned unconditionally: an empty name sets the field to null,
        // overwriting an id given through its setter.
        leftIcon = getImageId(idHelper, leftIconName);
        rightIcon = getImageId(idHelper, rightIconName);
        leftBgDrawableId = getImageId(idHelper, leftBgDrawableName);
        rightBgDrawableId = getImageId(idHelper, rightBgDrawableName);
        titleBarColorId = getId(idHelper, titleBarColorName, IdHelper.ResType.color);
        titleBarTextColorId = getId(idHelper, titleBarTextColorName, IdHelper.ResType.color);

        // Example: a backgroundName found only as drawable, with backgroundColorName empty, gives
        // backgroundId the drawable id and backgroundColorId null.
        backgroundId = getImageId(idHelper, backgroundName);
        // A colour resource of that name wins; otherwise the name is kept as a colour string.
        backgroundColorId = getId(idHelper, backgroundColorName, IdHelper.ResType.color);
        // Layout ids are assigned only for a non-empty name, so unlike the image and colour ids, a
        // header or bottom id set directly survives initData.
        if (EmptyUtils.isNotEmpty(headerLayoutName)) {
            headerLayoutId = layoutHelper.getLayoutId(headerLayoutName);
        }
        if (EmptyUtils.isNotEmpty(bottomLayoutName)) {
            bottomLayoutId = layoutHelper.getLayoutId(bottomLayoutName);
        }

        loadingMessage = stringHelper.getStringText(loadingMessage);
        loadFailedMessage = stringHelper.getStringText(loadFailedMessage);
        notDataMessage = stringHelper.getStringText(notDataMessage);
        notNetWorkMessage = stringHelper.getStringText(notNetWorkMessage);

        // The request needs only the string and id helpers.
        if (requestMsg != null) {
            requestMsg.initData(stringHelper, idHelper);
        }
        // List events take the helpers as string, id, layout; the title-bar events below take
        // string, layout, id.
        if (EmptyUtils.isNotEmpty(events)) {
            for (EventMessage eventMessage : events) {
                eventMessage.initData(stringHelper, idHelper, layoutHelper);
            }
        }
        if (leftClickEvent != null) {
            leftClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
        if (rightClickEvent != null) {
            rightClickEvent.initData(stringHelper, layoutHelper, idHelper);
        }
        if (EmptyUtils.isNotEmpty(broadCastActions)) {
            // An indexed loop is used so each resolved action replaces its own element in the
            // array.
            for (int i = 0; i < broadCastActions.length; i++) {
                broadCastActions[i] = stringHelper.getStringText(broadCastActions[i]);
            }
        }
        // Only the values are initialised; the keys stay as written, and the extend class picks
        // requests by them.
        if (EmptyUtils.isNotEmpty(extendRequestInfos)) {
            for (RequestMsg extendRequest : extendRequestInfos.values()) {
                // A null entry is skipped rather than stopping the whole initialisation.
                if (extendRequest != null) {
                    extendRequest.initData(stringHelper, idHelper);
                }
            }
        }
    }

    /**
     * An empty name returns null without asking IdHelper; otherwise IdHelper's answer is returned
     * unchanged.
     */
    private Integer getId(IdHelper idHelper, String name, IdHelper.ResType resType) {
        return EmptyUtils.isNotEmpty(name) ? idHelper.getIdByName(name, resType) : null;
    }

    /**
     * mipmap first, then drawable.
     */
    private Integer getImageId(IdHelper idHelper, String name) {
        // Falls back to drawable only on null: a name found as mipmap keeps that id, and one found
        // only as drawable gets the drawable id.
        Integer id = getId(idHelper, name, IdHelper.ResType.mipmap);
        if (id == null) {
            id = getId(idHelper, name, IdHelper.ResType.drawable);
        }
        return id;
    }

    /**
     * Fills the "${}" params of the model's request from data (intent extras, form values...).
     */
    public void initAllParams(Object data) {
        // Only the main request is filled; events and extend requests are left as they are.
        if (requestMsg != null) {
            requestMsg.initAllParams(data);
        }
    }

    /**
     * The request the screen runs: the first present one of network, sqlite, intent, shared
     * preferences, custom and file request; null without a request.
     */
    public BaseRequestMsg getBaseRequestMsg() {
        // Without a wrapper there is nothing to choose from, so callers must handle a null result.
        if (requestMsg == null) {
            return null;
        }
        // The order sets the priority: with both a network and a sqlite request present, the
        // network one is returned and the sqlite one is not.
        if (requestMsg.getNetwordRequest() != null) {
            return requestMsg.getNetwordRequest();
        } else if (requestMsg.getSqliteRequest() != null) {
            return requestMsg.getSqliteRequest();
        } else if (requestMsg.getIntentReqMsg() != null) {
            return requestMsg.getIntentReqMsg();
        } else if (requestMsg.getSharedPreRequest() != null) {
            return requestMsg.getSharedPreRequest();
        } else if (requestMsg.getCustomRequest() != null) {
            return requestMsg.getCustomRequest();
        }
        // Reached when none of the five before is set; the file request may itself be null, and
        // then null is the result.
        return requestMsg.getFileRequest();
    }

    public String getExtendName() {
        return extendName;
    }

    /**
     * Changing the name after initData leaves extendClass as it was; only initData loads the
     * class.
     */
    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }

    public Class getExtendClass() {
        // Null until initData has loaded a class or one was set directly.
        return extendClass;
    }

    /**
     * Sets the class directly; a later initData with a non-empty extendName replaces it, or keeps
     * it if loading fails.
     */
    public void setExtendClass(Class extendClass) {
        this.extendClass = extendClass;
    }

    public String getModelTitle() {
        return modelTitle;
    }

    public void setModelTitle(String modelTitle) {
        this.modelTitle = modelTitle;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getLeftIconName() {
        return leftIconName;
    }

    public void setLeftIconName(String leftIconName) {
        this.leftIconName = leftIconName;
    }

    public Integer getLeftIcon() {
        return leftIcon;
    }

    /**
     * An id set here is overwritten by the next initData, even to null when leftIconName is empty.
     */
    public void setLeftIcon(Integer leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getRightIconName() {
        return rightIconName;
    }

    public void setRightIconName(String rightIconName) {
        this.rightIconName = rightIconName;
    }

    public Integer getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(Integer rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getLeftBgDrawableName() {
        return leftBgDrawableName;
    }

    public void setLeftBgDrawableName(String leftBgDrawableName) {
        this.leftBgDrawableName = leftBgDrawableName;
    }

    public Integer getLeftBgDrawableId() {
        return leftBgDrawableId;
    }

    public void setLeftBgDrawableId(Integer leftBgDrawableId) {
        this.leftBgDrawableId = leftBgDrawableId;
    }

    public String getRightBgDrawableName() {
        return rightBgDrawableName;
    }

    public void setRightBgDrawableName(String rightBgDrawableName) {
        this.rightBgDrawableName = rightBgDrawableName;
    }

    public Integer getRightBgDrawableId() {
        return rightBgDrawableId;
    }

    public void setRightBgDrawableId(Integer rightBgDrawableId) {
        this.rightBgDrawableId = rightBgDrawableId;
    }

    public String getTitleBarColorName() {
        return titleBarColorName;
    }

    public void setTitleBarColorName(String titleBarColorName) {
        this.titleBarColorName = titleBarColorName;
    }

    public Integer getTitleBarColorId() {
        return titleBarColorId;
    }

    public void setTitleBarColorId(Integer titleBarColorId) {
        this.titleBarColorId = titleBarColorId;
    }

    public String getTitleBarTextColorName() {
        return titleBarTextColorName;
    }

    public void setTitleBarTextColorName(String titleBarTextColorName) {
        this.titleBarTextColorName = titleBarTextColorName;
    }

    public Integer getTitleBarTextColorId() {
        return titleBarTextColorId;
    }

    public void setTitleBarTextColorId(Integer titleBarTextColorId) {
        this.titleBarTextColorId = titleBarTextColorId;
    }

    public Integer getAlpha() {
        return alpha;
    }

    /**
     * Stored without checks; nothing in this class keeps it within a range.
     */
    public void setAlpha(Integer alpha) {
        this.alpha = alpha;
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    public void setIsShowTitleBar(boolean showTitleBar) {
        isShowTitleBar = showTitleBar;
    }

    public boolean isShowLeftLayout() {
        return isShowLeftLayout;
    }

    public void setIsShowLeftLayout(boolean showLeftLayout) {
        isShowLeftLayout = showLeftLayout;
    }

    public boolean isShowCenterLayout() {
        return isShowCenterLayout;
    }

    public void setIsShowCenterLayout(boolean showCenterLayout) {
        isShowCenterLayout = showCenterLayout;
    }

    public boolean isShowRightLayout() {
        return isShowRightLayout;
    }

    public void setIsShowRightLayout(boolean showRightLayout) {
        isShowRightLayout = showRightLayout;
    }

    public BaseEventMessage getLeftClickEvent() {
        return leftClickEvent;
    }

    /**
     * An event set after initData is not initialised by this class until initData runs again.
     */
    public void setLeftClickEvent(BaseEventMessage leftClickEvent) {
        this.leftClickEvent = leftClickEvent;
    }

    public BaseEventMessage getRightClickEvent() {
        return rightClickEvent;
    }

    public void setRightClickEvent(BaseEventMessage rightClickEvent) {
        this.rightClickEvent = rightClickEvent;
    }

    public String getBackgroundName() {
        return backgroundName;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
    }

    public Integer getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(Integer backgroundId) {
        this.backgroundId = backgroundId;
    }

    public Integer getBackgroundColorId() {
        return backgroundColorId;
    }

    /**
     * Like the other colour ids, this is replaced by initData from backgroundColorName.
     */
    public void setBackgroundColorId(Integer backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public String getBackgroundColorName() {
        return backgroundColorName;
    }

    public void setBackgroundColorName(String backgroundColorName) {
        this.backgroundColorName = backgroundColorName;
    }

    public String getHeaderLayoutName() {
        return headerLayoutName;
    }

    public void setHeaderLayoutName(String headerLayoutName) {
        this.headerLayoutName = headerLayoutName;
    }

    public Integer getHeaderLayoutId() {
        return headerLayoutId;
    }

    /**
     * Survives initData when headerLayoutName is empty, since the layout lookup is guarded.
     */
    public void setHeaderLayoutId(Integer headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
    }

    public String getBottomLayoutName() {
        return bottomLayoutName;
    }

    public void setBottomLayoutName(String bottomLayoutName) {
        this.bottomLayoutName = bottomLayoutName;
    }

    public Integer getBottomLayoutId() {
        return bottomLayoutId;
    }

    public void setBottomLayoutId(Integer bottomLayoutId) {
        this.bottomLayoutId = bottomLayoutId;
    }

    public boolean isUseStickyNavigation() {
        return isUseStickyNavigation;
    }

    public void setIsUseStickyNavigation(boolean useStickyNavigation) {
        isUseStickyNavigation = useStickyNavigation;
    }

    public boolean isShowReloadView() {
        return isShowReloadView;
    }

    public void setIsShowReloadView(boolean showReloadView) {
        isShowReloadView = showReloadView;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public String getLoadFailedMessage() {
        return loadFailedMessage;
    }

    public void setLoadFailedMessage(String loadFailedMessage) {
        this.loadFailedMessage = loadFailedMessage;
    }

    public String getNotDataMessage() {
        return notDataMessage;
    }

    public void setNotDataMessage(String notDataMessage) {
        this.notDataMessage = notDataMessage;
    }

    public String getNotNetWorkMessage() {
        return notNetWorkMessage;
    }

    public void setNotNetWorkMessage(String notNetWorkMessage) {
        this.notNetWorkMessage = notNetWorkMessage;
    }

    public boolean isShowErrorToast() {
        return isShowErrorToast;
    }

    public void setIsShowErrorToast(boolean showErrorToast) {
        isShowErrorToast = showErrorToast;
    }

    public boolean isExecute() {
        return isExecute;
    }

    public void setIsExecute(boolean execute) {
        isExecute = execute;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setIsFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public boolean isFullScreenShowStatusBar() {
        return isFullScreenShowStatusBar;
    }

    public void setIsFullScreenShowStatusBar(boolean fullScreenShowStatusBar) {
        isFullScreenShowStatusBar = fullScreenShowStatusBar;
    }

    public boolean isStatusBarTintEnabled() {
        return isStatusBarTintEnabled;
    }

    public void setIsStatusBarTintEnabled(boolean statusBarTintEnabled) {
        isStatusBarTintEnabled = statusBarTintEnabled;
    }

    public boolean isNaviBarTintEnabled() {
        return isNaviBarTintEnabled;
    }

    public void setIsNaviBarTintEnabled(boolean naviBarTintEnabled) {
        isNaviBarTintEnabled = naviBarTintEnabled;
    }

    public RequestMsg getRequestMsg() {
        return requestMsg;
    }

    /**
     * A request set after initData is not initialised unless initData runs again.
     */
    public void setRequestMsg(RequestMsg requestMsg) {
        this.requestMsg = requestMsg;
    }

    public List<EventMessage> getEvents() {
        return events;
    }

    public void setEvents(List<EventMessage> events) {
        this.events = events;
    }

    /**
     * Returns the array itself, so changes by the caller reach this model.
     */
    public String[] getBroadCastActions() {
        return broadCastActions;
    }

    public void setBroadCastActions(String[] broadCastActions) {
        this.broadCastActions = broadCastActions;
    }

    public List<String> getParamNames() {
        return paramNames;
    }

    public void setParamNames(List<String> paramNames) {
        this.paramNames = paramNames;
    }

    public Map<String, RequestMsg> getExtendRequestInfos() {
        return extendRequestInfos;
    }

    /**
     * Requests added here after initData stay uninitialised until initData runs again.
     */
    public void setExtendRequestInfos(Map<String, RequestMsg> extendRequestInfos) {
        this.extendRequestInfos = extendRequestInfos;
    }
}
