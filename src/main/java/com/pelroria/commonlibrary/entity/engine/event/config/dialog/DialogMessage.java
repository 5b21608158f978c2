/*
 * Holds an event dialog's settings and prepares them in two passes. initData resolves title and
 * content through StringHelper, turns contentLayoutName into a layout id and initialises every
 * button. initAllParams later fills the placeholders of each button's event from an entity.
 * Whether back and a touch outside cancel the dialog comes from BaseDialogMessage.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.engine.event.config.dialog.base.BaseDialogMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * A dialog an event shows: title, content text or content layout, and its buttons. initData turns
 * the names into text and ids.
 */
public class DialogMessage extends BaseDialogMessage {

    private String title;

    private String content;

    //内容布局的名称及id
    private String contentLayoutName;
    /**
     * Layout id of contentLayoutName; it is assigned only for a non-empty name, so an id set
     * directly survives initData.
     */
    private Integer contentLayout;

    /**
     * null: the overall config decides whether the buttons are appended.
     */
    private Boolean isAppendDialogButton;

    /**
     * Buttons of the dialog; each gets the same helpers in initData and the same entity in
     * initAllParams.
     */
    private List<DialogButtonMessage> dialogButtonMessages;

    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        // Title and content are overwritten with StringHelper's result, so the raw texts from the
        // model file are not kept.
        title = stringHelper.getStringText(title);
        content = stringHelper.getStringText(content);
        if (EmptyUtils.isNotEmpty(contentLayoutName)) {
            contentLayout = layoutHelper.getLayoutId(contentLayoutName);
        }
        if (EmptyUtils.isNotEmpty(dialogButtonMessages)) {
            for (DialogButtonMessage buttonMessage : dialogButtonMessages) {
                buttonMessage.initData(stringHelper, layoutHelper, idHelper);
            }
        }
    }

    /**
     * Fills the "${}" params of the buttons' events from entity.
     */
    public void initAllParams(Object entity) {
        if (EmptyUtils.isNotEmpty(dialogButtonMessages)) {
            for (DialogButtonMessage buttonMessage : dialogButtonMessages) {
                // A button without an event has no placeholders to fill and is skipped.
                if (buttonMessage.getEventMessage() != null) {
                    buttonMessage.getEventMessage().initAllParams(entity);
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentLayoutName() {
        return contentLayoutName;
    }

    public void setContentLayoutName(String contentLayoutName) {
        this.contentLayoutName = contentLayoutName;
    }

    public Integer getContentLayout() {
        return contentLayout;
    }

    public void setContentLayout(Integer contentLayout) {
        this.contentLayout = contentLayout;
    }

    /**
     * Returns the boxed value; unboxing a null result into boolean throws NullPointerException, so
     * test for null first.
     */
    public Boolean isAppendDialogButton() {
        return isAppendDialogButton;
    }

    public void setIsAppendDialogButton(Boolean appendDialogButton) {
        isAppendDialogButton = appendDialogButton;
    }

    public List<DialogButtonMessage> getDialogButtonMessages() {
        return dialogButtonMessages;
    }

    public void setDialogButtonMessages(List<DialogButtonMessage> dialogButtonMessages) {
        this.dialogButtonMessages = dialogButtonMessages;
    }
}
