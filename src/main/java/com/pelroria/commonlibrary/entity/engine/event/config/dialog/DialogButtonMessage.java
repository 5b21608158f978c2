/*
 * Holds one dialog button's settings as read from the model file. initData resolves buttonText
 * through StringHelper, looks up the colour and button-id names as resources and passes the
 * helpers on to the button's event. The id fields stay as they are until a non-empty name is
 * given, so an id set through its setter survives initData.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

/**
 * One button of an event dialog: an appended button (text, text colour) or, by buttonIdName, a
 * button of the dialog layout; a click may dismiss the dialog and run its own event.
 */
public class DialogButtonMessage extends BaseObj {

    private String buttonText;

    //按钮文字颜色的名称及id
    private String buttonTextColorName;
    /**
     * Colour resource id of buttonTextColorName; null unless the name is given or an id is set
     * directly.
     */
    private Integer buttonTextColorId;

    //布局中按钮的id名称及id
    private String buttonIdName;
    /**
     * Looked up with ResType.id; null unless buttonIdName is given or an id is set directly.
     */
    private Integer buttonId;

    //点击后是否关闭dialog
    private boolean isClickDismiss = true;

    /**
     * Optional event run on click; a null event is skipped by initData.
     */
    private EventMessage eventMessage;

    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        buttonText = stringHelper.getStringText(buttonText);
        if (EmptyUtils.isNotEmpty(buttonTextColorName)) {
            buttonTextColorId = idHelper.getIdByName(buttonTextColorName, IdHelper.ResType.color);
        }
        if (EmptyUtils.isNotEmpty(buttonIdName)) {
            buttonId = idHelper.getIdByName(buttonIdName, IdHelper.ResType.id);
        }
        if (eventMessage != null) {
            // EventMessage takes the helpers as string, id, layout, a different order from this
            // method's parameters.
            eventMessage.initData(stringHelper, idHelper, layoutHelper);
        }
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonTextColorName() {
        return buttonTextColorName;
    }

    public void setButtonTextColorName(String buttonTextColorName) {
        this.buttonTextColorName = buttonTextColorName;
    }

    public Integer getButtonTextColorId() {
        return buttonTextColorId;
    }

    public void setButtonTextColorId(Integer buttonTextColorId) {
        this.buttonTextColorId = buttonTextColorId;
    }

    public String getButtonIdName() {
        return buttonIdName;
    }

    public void setButtonIdName(String buttonIdName) {
        this.buttonIdName = buttonIdName;
    }

    public Integer getButtonId() {
        return buttonId;
    }

    public void setButtonId(Integer buttonId) {
        this.buttonId = buttonId;
    }

    public boolean isClickDismiss() {
        return isClickDismiss;
    }

    /**
     * The field starts true, so a button closes the dialog on click unless the model sets this to
     * false.
     */
    public void setIsClickDismiss(boolean clickDismiss) {
        isClickDismiss = clickDismiss;
    }

    public EventMessage getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(EventMessage eventMessage) {
        this.eventMessage = eventMessage;
    }
}
