/*
 * Describes one page of a multi-page screen: its title, icon, navigation background, indicator
 * view class, and the fragment or view message that supplies its content. `initData` resolves the
 * title text, finds the icon and background ids (trying mipmap resources before drawable ones),
 * and resolves the page's indicator class. When the page names no indicator class, it falls back
 * to the one passed in. It then lets the fragment and view message resolve their own strings.
 * `initParam` later forwards a native result to whichever of those two content holders exist.
 */
package com.pelroria.commonlibrary.entity.engine.model.multipage;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.config.FragmentMsg;
import com.pelroria.commonlibrary.entity.engine.event.config.ViewMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.IdHelper.ResType;
import com.pelroria.utillibrary.util.res.StringHelper;

public class PageDataMessage extends BaseObj {

    private String title;

    private Integer iconId;
    private String iconName;

    private Integer navBgId;
    private String navBgName;

    private String indicatorViewClassName;
    private Class indicatorViewClass;

    private FragmentMsg fragment;

    private ViewMessage viewMessage;

    /**
     * Precedence for the indicator class: a class named on this page wins, otherwise the class
     * passed in from the screen is used.
     */
    public void initData(StringHelper stringHelper, IdHelper idHelper, Class indicatorViewClass) {
        try {
            // The title is resolved unconditionally, unlike the optional names below, which are
            // checked for emptiness first.
            setTitle(stringHelper.getStringText(title));
            if (EmptyUtils.isNotEmpty(this.getIconName())) {
                setIconId(idHelper.getIdByName(this.getIconName(), ResType.mipmap));
                // When the mipmap lookup gives an empty id, the same name is retried as a
                // drawable, so an icon may live in either resource type.
                if (EmptyUtils.isEmpty(this.getIconId())) {
                    setIconId(idHelper.getIdByName(this.getIconName(), ResType.drawable));
                }
            }
            if (EmptyUtils.isNotEmpty(getNavBgName())) {
                setNavBgId(idHelper.getIdByName(getNavBgName(), ResType.mipmap));
                // Same mipmap-then-drawable fallback as the icon, applied to the navigation
                // background.
                if (EmptyUtils.isEmpty(this.getNavBgId())) {
                    setNavBgId(idHelper.getIdByName(this.getNavBgName(), ResType.drawable));
                }
            }
            if (EmptyUtils.isNotEmpty(this.indicatorViewClassName)) {
                this.indicatorViewClassName = stringHelper.getStringText(this.indicatorViewClassName);
                this.indicatorViewClass = Class.forName(this.indicatorViewClassName);
            }
            // The fallback applies only when this page has not resolved its own class; a
            // screen-wide class A and a page naming B leaves B in place.
            if (this.indicatorViewClass == null && indicatorViewClass != null) {
                this.indicatorViewClass = indicatorViewClass;
            }
            // Content holders are initialised only if present, so a page may carry a fragment, a
            // view message, both or neither.
            if (EmptyUtils.isNotEmpty(this.fragment)) {
                fragment.initData(stringHelper);
            }
            if (EmptyUtils.isNotEmpty(this.viewMessage)) {
                viewMessage.initData(stringHelper);
            }
        } catch (Exception e) {
            // Any failure, such as an unknown class name, skips the remaining steps, leaving the
            // fragment and view message uninitialised; the stack trace is printed.
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public Integer getNavBgId() {
        return navBgId;
    }

    public void setNavBgId(Integer navBgId) {
        this.navBgId = navBgId;
    }

    public String getNavBgName() {
        return navBgName;
    }

    public void setNavBgName(String navBgName) {
        this.navBgName = navBgName;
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

    public FragmentMsg getFragment() {
        return fragment;
    }

    public void setFragment(FragmentMsg fragment) {
        this.fragment = fragment;
    }

    public ViewMessage getViewMessage() {
        return viewMessage;
    }

    public void setViewMessage(ViewMessage viewMessage) {
        this.viewMessage = viewMessage;
    }

    /**
     * Passes the same native result to both the fragment and the view message when each is
     * non-null; with neither set, nothing happens.
     */
    public void initParam(Object nativeResult) {
        if (this.fragment != null) {
            this.fragment.initParam(nativeResult);
        }
        if (this.viewMessage != null) {
            this.viewMessage.initParam(nativeResult);
        }
    }
}
