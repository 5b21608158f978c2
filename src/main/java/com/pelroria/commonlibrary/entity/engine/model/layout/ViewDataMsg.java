/*
 * Describes one view inside a layout model: its tag, type, layout resource and a JSON object of
 * method settings. initData resolves the tag, type and layout id, prepares the methods object with
 * RegexHelper, and stores the keys it finds in methodsKeys. initMethods later fills those keys
 * from an Intent, so it depends on initData having run first.
 */
package com.pelroria.commonlibrary.entity.engine.model.layout;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class ViewDataMsg extends BaseObj {
    //标签
    private String viewTag;
    private String viewType;
    private String viewCls;
    //方法
    private JSONObject methods;
    /**
     * Holds the keys that RegexHelper.getReplaceKeys extracts from methods during initData; it
     * stays null until then.
     */
    private JSONObject methodsKeys;
    //布局文件名称
    private String layoutName;
    //布局文件名称id
    private Integer layoutId;
    private boolean isShow;



    public ViewDataMsg() {
        // Views are shown unless configured otherwise.
        this.isShow = true;
    }

    public void initData(LayoutHelper layoutHelper, StringHelper stringHelper) {
        this.viewTag = stringHelper.getStringText(viewTag);
        this.viewType = stringHelper.getStringText(viewType);
        this.layoutId = layoutHelper.getLayoutId(layoutName);
        // replaceSys runs before the keys are collected, so getReplaceKeys sees methods as they
        // are after that first pass.
        RegexHelper.replaceSys(methods);
        this.methodsKeys = RegexHelper.getReplaceKeys(methods);
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewCls() {
        return viewCls;
    }

    public void setViewCls(String viewCls) {
        this.viewCls = viewCls;
    }

    public JSONObject getMethods() {
        return methods;
    }

    public void setMethods(JSONObject methods) {
        this.methods = methods;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(Integer layoutId) {
        this.layoutId = layoutId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean show) {
        isShow = show;
    }
    /**
     * Returns the same methods object that was passed to RegexHelper.replace, not a copy, so
     * callers receive whatever that call changed in it.
     */
    public JSONObject initMethods(Intent intent) {
        RegexHelper.replace(methods, methodsKeys, intent);
        return methods;
    }
}
