/*
 * Holds one row of a list dialog and prepares it in two passes. initData resolves the text, finds
 * the icon id by trying mipmap then drawable, and initialises the click and long-click events,
 * each only when present. initAllParams later fills both events' placeholders from one entity.
 * Both dismiss flags start true, so a click or long click closes the dialog unless the model sets
 * them false.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * One item of a list dialog: icon, text, and the events of a click and a long click.
 */
public class ListDialogItemMessage extends BaseObj {

    //图标的名称(mipmap或drawable)及id
    private String iconName;
    /**
     * Icon id resolved from iconName; kept as set when iconName is empty.
     */
    private Integer iconId;

    private String itemValue;

    /**
     * Runs on a click; it is optional, and a null event is skipped by both init methods.
     */
    private EventMessage itemClickEvent;

    /**
     * Runs on a long click, paired with isClickLongDismiss.
     */
    private EventMessage itemLongClickEvent;

    private boolean isClickDismiss = true;

    private boolean isClickLongDismiss = true;

    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        itemValue = stringHelper.getStringText(itemValue);
        if (EmptyUtils.isNotEmpty(iconName)) {
            // mipmap first, then drawable, as for the page icons
            iconId = idHelper.getIdByName(iconName, IdHelper.ResType.mipmap);
            // The drawable lookup runs only when the mipmap result is empty by EmptyUtils, so a
            // name present in both types keeps the mipmap id.
            if (EmptyUtils.isEmpty(iconId)) {
                iconId = idHelper.getIdByName(iconName, IdHelper.ResType.drawable);
            }
        }
        if (itemClickEvent != null) {
            // Events take the helpers as string, id, layout, unlike this method's parameter order.
            itemClickEvent.initData(stringHelper, idHelper, layoutHelper);
        }
        if (itemLongClickEvent != null) {
            itemLongClickEvent.initData(stringHelper, idHelper, layoutHelper);
        }
    }

    public void initAllParams(Object entity) {
        if (itemClickEvent != null) {
            itemClickEvent.initAllParams(entity);
        }
        if (itemLongClickEvent != null) {
            itemLongClickEvent.initAllParams(entity);
        }
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public Integer getIconId() {
        return iconId;
    }

    public void setIconId(Integer iconId) {
        this.iconId = iconId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public EventMessage getItemClickEvent() {
        return itemClickEvent;
    }

    public void setItemClickEvent(EventMessage itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

    public EventMessage getItemLongClickEvent() {
        return itemLongClickEvent;
    }

    public void setItemLongClickEvent(EventMessage itemLongClickEvent) {
        this.itemLongClickEvent = itemLongClickEvent;
    }

    public boolean isClickDismiss() {
        return isClickDismiss;
    }

    public void setIsClickDismiss(boolean clickDismiss) {
        isClickDismiss = clickDismiss;
    }

    public boolean isClickLongDismiss() {
        return isClickLongDismiss;
    }

    public void setIsClickLongDismiss(boolean clickLongDismiss) {
        isClickLongDismiss = clickLongDismiss;
    }
}
