/*
 * Plain data holder for a tab: its text, an icon value and the name of an icon background
 * resource, each set and read through getters and setters with no checks.
 */
package com.pelroria.app_library.entity;

import com.pelroria.commonlibrary.entity.base.BaseObj;

public class TabInfo extends BaseObj {
    private String tabText;
    private String iconValue;
    private String iconBgResName;

    public String getTabText() {
        return tabText;
    }

    public void setTabText(String tabText) {
        this.tabText = tabText;
    }

    public String getIconValue() {
        return iconValue;
    }

    public void setIconValue(String iconValue) {
        this.iconValue = iconValue;
    }

    public String getIconBgResName() {
        return iconBgResName;
    }

    public void setIconBgResName(String iconBgResName) {
        this.iconBgResName = iconBgResName;
    }
}
