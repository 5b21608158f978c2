package com.pelroria.commonlibrary.inter.event;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;

/**
 * Hooks on either side of a dialog button click. The before hook's boolean decides whether default
 * handling continues; its doc says that returning false leaves the follow-up to the implementer.
 * Both hooks receive the dialog's builder.
 */
public interface IDialogEventListener {
    /**
     * 在dialog按钮点击之前会进入这个方法
     * 当返回false的时候
     * 开发者可自行处理后续事件
     * @param eventMessage 点击所属事件
     * @param dialogButtonMessage 点击所属dialogButton
     * @param view 当前所属view
     */
    boolean onBeforeClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder builder);

    /**
     * 在dailog按钮点击之后会之后这个方法
     * @param eventMessage 点击所属事件
     * @param dialogButtonMessage 点击所属dialogButton
     * @param view 当前所属view
     * @param builder
     */
    void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder builder);
}
