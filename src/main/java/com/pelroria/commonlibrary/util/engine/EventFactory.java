/*
 * Binds configured event messages to views inside one container and runs them when they fire.
 * loadEventMessage finds each message's view by id or tag and attaches a click, touch or
 * item-click listener. Every trigger goes through execEventMessage, which shows an optional toast,
 * asks the optional OnEventListener whether to proceed, runs one action (a request, an activity
 * start, a dialog or a list dialog) and then reports back. Dialog buttons and list items carry
 * nested event messages that re-enter the same path. The container, the single RequestHelper, the
 * resourceId for dialog builders and the listener are shared by all of these paths.
 */
package com.pelroria.commonlibrary.util.engine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogItemMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.base.BaseDialogMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.inter.OnItemClickListener;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.inter.event.OnEventListener;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.list.CommonListDialog;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.sys.ClipboardUtils;

import java.util.List;

/**
 * 描述: 事件工厂
 */
public class EventFactory {

    /**
     * Used for toasts, clipboard copies, button inflation, activity starts and list dialogs.
     */
    private Context mContext;
    /**
     * Optional hooks. When null, every before-check counts as passed and the after-callbacks are
     * skipped.
     */
    private OnEventListener onEventListener;
    /**
     * One helper serves every request event. Each request event installs a new request listener on
     * it before executing.
     */
    private RequestHelper mRequestHelper;
    private OverallInitView overallInitView;
    /**
     * Stays 0 until setResourceId is called. It is read each time a dialog is shown, both to pick
     * the builder and to ask the global extension about button appending.
     */
    private int resourceId;
    /**
     * Container that getView searches for the views that events are bound to.
     */
    private ViewGroup mViewGroup;
    /**
     * Global extension read once at construction. It may be null, in which case dialogs default to
     * appending their own buttons.
     */
    private IOverallConfig overallExtend;

    private EventFactory() {
    }

    /**
     * Each instance builds its own RequestHelper and OverallInitView, so factories do not share
     * request listeners.
     */
    private EventFactory(ViewGroup viewGroup, Context context) {
        mContext = context;
        mViewGroup = viewGroup;
        mRequestHelper = RequestHelper.newInstance();
        overallInitView = OverallInitView.newInstance(context);
        overallExtend = CommonConfig.getInstance().getOverallExtend();
    }

    public static EventFactory newInstance(ViewGroup viewGroup, Context context) {
        return new EventFactory(viewGroup, context);
    }

    /**
     * 功能描述: 加载按钮的监听事件
     */
    public void loadEventMessage(List<EventMessage> eventMessages, final Intent intent) {
        // With no messages, nothing is bound.
        if (EmptyUtils.isNotEmpty(eventMessages)) {
            for (final EventMessage eventMessage : eventMessages) {
                // Parameters are filled from the intent before binding. The listener closures
                // below capture this same object, so later executions see the filled values.
                eventMessage.initAllParams(intent);
                View view = getView(eventMessage);
                // A message whose id or tag matches no view is skipped without error.
                if (view == null) {
                    continue;
                }
                // The type must match exactly and case-sensitively. Any other value binds nothing,
                // although the view was still looked up.
                String eventType = eventMessage.getEventType();
                if ("CLICK".equals(eventType)) {
                    // setOnClickListener replaces any earlier click listener, so two CLICK
                    // messages aimed at the same view leave only the later one active.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            execEventMessage(v, eventMessage);
                        }
                    });
                } else if ("TOUCH".equals(eventType)) {
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // onTouch fires for every MotionEvent of a gesture (down, each move,
                            // up); the event executes once per touch, on the down.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                execEventMessage(v, eventMessage);
                            }
                            // Returning false leaves the touch unconsumed, so click and scroll
                            // handling still run.
                            return false;
                        }
                    });
                } else if ("ITEMCLICK".equals(eventType)) {
                    // ITEMCLICK takes effect only on list-type views; on any other view the
                    // message is ignored.
                    if (view instanceof AbsListView) {
                        ((AbsListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The view passed on is the clicked row, not the list, and the
                                // position becomes the extra argument the hooks receive.
                                execEventMessage(view, eventMessage, position);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Goes through convertEventMessage first. Toast text is not among the copied fields, so this
     * path never shows a toast.
     */
    public void execBaseEventMessage(View v, BaseEventMessage eventMessage, Object... objects) {
        execEventMessage(v, convertEventMessage(eventMessage), objects);
    }

    /**
     * 功能描述: 执行事件
     */
    public void execEventMessage(View v, final EventMessage eventMessage, Object... objects) {
        // The toast appears before the before-hook runs, so it still shows when the hook vetoes
        // the event.
        String toastMessage = eventMessage.getToastMessage();
        if (!TextUtils.isEmpty(toastMessage)) {
            ToastUtils.showShortToast(mContext, toastMessage);
        }

        // A false from onBeforeExecute skips both the action and the text copy. onAfterExecute
        // still runs below in either case.
        if (onEventListener != null ? onEventListener.onBeforeExecute(v, eventMessage, objects) : true) {
            //执行相应的方法
            execEventMessage(eventMessage, objects);

            //点击后复制文字
            if (v != null && v instanceof TextView && eventMessage.isCopyContent()) {
                // Copies the text the TextView shows at the moment of the click.
                ClipboardUtils.copyText(mContext, ((TextView) v).getText());
                ToastUtils.showShortToast(mContext, "已成功复制内容!");
            }
        }

        // Runs whether or not the event was vetoed, so listeners can rely on getting one
        // after-call per trigger.
        if (onEventListener != null) {
            onEventListener.onAfterExecute(v, eventMessage, objects);
        }
    }

    /**
     * 功能描述: 执行事件
     */
    public void execEventMessage(final EventMessage eventMessage, Object... objects) {
        // Only the first non-null target runs, in the order request, activity, dialog, list
        // dialog. For example, a message with both a request and a dialog only sends the request.
        if (eventMessage.getRequestMsg() != null) {
            // Each request installs a fresh listener on the shared helper. Its closure captures
            // this eventMessage, so the callbacks report the event that started the request.
            mRequestHelper.setOnRequestListener(new OnRequestListener() {
                @Override
                public void onAnalysisResult(BaseRequestMsg requestMsg, String callPath, int what, String supplier, Object result) {
                    // onEventListener is read when the callback fires, not when the request
                    // started, so a listener set in between receives the result.
                    if (onEventListener != null) {
                        onEventListener.onEventAnalysisResult(requestMsg, callPath, what, supplier, result, eventMessage);
                    }
                }

                @Override
                public void onSuccess(BaseRequestMsg requestMsg, String callPath, int what, String supplier, Object data) {
                    if (onEventListener != null) {
                        onEventListener.onEventSuccess(requestMsg, callPath, what, supplier, data, eventMessage);
                    }
                }

                @Override
                public void onError(BaseRequestMsg requestMsg, String callPath, int what, Object code, String errorMsg, Object data) {
                    if (onEventListener != null) {
                        // The callback's trailing data is not forwarded. Only code and errorMsg
                        // reach the listener.
                        onEventListener.onEventError(requestMsg, callPath, what, code, errorMsg, eventMessage);
                    }
                }

                @Override
                public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int what, String supplier) {
                    if (onEventListener != null) {
                        onEventListener.inEventProgress(requestMsg, progress, total, what, supplier, eventMessage);
                    }
                }
            }).execRequest(eventMessage.getRequestMsg());
        } else if (eventMessage.getActivityMsg() != null) {
            // Starts the activity with the factory's context.
            eventMessage.getActivityMsg().start(mContext);
        } else if (eventMessage.getDialogMessage() != null) {
            showEventDialog(eventMessage, eventMessage.getDialogMessage());
        } else if (eventMessage.getListDialogMessage() != null) {
            showEventListDialog(eventMessage.getListDialogMessage());
        }
    }

    /**
     * 功能描述: 显示最基础的DIALOG信息
     *
     * @param eventMessage 所属的事件
     * @param dialogMessage dialog的配置
     */
    public ICommonDialogBuilder showEventDialog(final EventMessage eventMessage, final DialogMessage dialogMessage) {
        // The builder depends on resourceId, which is 0 unless setResourceId was called earlier.
        final ICommonDialogBuilder builder = overallInitView.initDialogBuilder(resourceId);
        builder.setTitle(dialogMessage.getTitle());
        // A custom content layout takes precedence. The plain text content is set only when no
        // layout id is given.
        Integer contentLayout = dialogMessage.getContentLayout();
        if (contentLayout != null) {
            builder.setContentLayout(contentLayout);
        } else {
            builder.setContent(dialogMessage.getContent());
        }
        builder.initDialog();

        // 获取dialog的按钮布局
        final LinearLayout buttonLayout = builder.findViewById(R.id.id_common_dialog_button_layout);

        // The per-dialog flag wins, then the global extension for this resourceId, then true.
        // Example: the dialog flag is null and the extension returns false, so appendButton is
        // false and the layout's existing buttons are reused by id.
        boolean defaultAppend = overallExtend != null ? overallExtend.isAppendDialogButton(resourceId) : true;
        boolean appendButton = dialogMessage.isAppendDialogButton() != null ? dialogMessage.isAppendDialogButton() : defaultAppend;

        // In append mode the preset buttons are removed, so only the configured buttons appear.
        // With an empty button list, the dialog then has no buttons at all.
        if (appendButton) {
            // 清空已有的按钮
            buttonLayout.removeAllViews();
        }

        // 追加自定义的按钮事件
        List<DialogButtonMessage> dialogButtonMessages = dialogMessage.getDialogButtonMessages();
        if (EmptyUtils.isNotEmpty(dialogButtonMessages)) {
            for (final DialogButtonMessage buttonMessage : dialogButtonMessages) {
                // Append mode inflates one new button per entry, added in list order.
                if (appendButton) {
                    // 动态添加按钮View
                    View buttonView = LayoutUtils.inflate(mContext, R.layout.include_driven_dialog_button);
                    final TextView drivenButtonView = buttonView.findViewById(R.id.id_driven_dialog_button_view);
                    String buttonText = buttonMessage.getButtonText();
                    drivenButtonView.setText(buttonText);

                    // 设置按钮颜色
                    Integer buttonTextColorId = buttonMessage.getButtonTextColorId();
                    // A color is applied only when a color resource id is given. Otherwise the
                    // layout's own color stays.
                    if (EmptyUtils.isNotEmpty(buttonTextColorId)) {
                        drivenButtonView.setTextColor(mContext.getResources().getColor(buttonTextColorId));
                    }

                    // 把按钮文字作为button的tag
                    buttonView.setTag(buttonText);
                    buttonLayout.addView(buttonView);
                    // The listener goes on the inner text view, and that view is what the click
                    // handling receives.
                    drivenButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogClickButton(eventMessage, buttonMessage, drivenButtonView, builder);
                        }
                    });
                } else {
                    // 获取对应按钮完成对应业务
                    if (buttonMessage.getButtonId() != null) {
                        // In reuse mode the button id must name a view inside the button layout.
                        // Entries without an id are skipped.
                        final View view = buttonLayout.findViewById(buttonMessage.getButtonId());
                        view.setVisibility(View.VISIBLE);
                        // initDialog hid the layout's buttons and left them without text
                        if (view instanceof TextView) {
                            ((TextView) view).setText(buttonMessage.getButtonText());
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogClickButton(eventMessage, buttonMessage, view, builder);
                            }
                        });
                    }
                }
            }
        }
        // Cancel settings are applied only after show. The builder is returned so callers can
        // adjust the open dialog further.
        builder.show();
        initBaseDialogConfig(builder, dialogMessage);
        return builder;
    }

    /**
     * The before-hook can veto both the dismiss and the nested event. The after-hook always runs.
     * On a dismissing button, this dialog closes before the nested event runs, so a dialog opened
     * by that event does not stack on top of it.
     */
    private void dialogClickButton(EventMessage eventMessage, DialogButtonMessage buttonMessage, View drivenButtonView, ICommonDialogBuilder builder) {
        if (onEventListener != null ? onEventListener.onBeforeClickDialogButton(eventMessage, buttonMessage, drivenButtonView, builder) : true) {
            if (buttonMessage.isClickDismiss()) {
                builder.dismiss();
            }
            if (buttonMessage.getEventMessage() != null) {
                // The nested event takes the full path, including toast, hooks and text copy, with
                // the button as its view. If it has copyContent set, the button's label is copied.
                execEventMessage(drivenButtonView, buttonMessage.getEventMessage());
            }
        }

        if (onEventListener != null) {
            onEventListener.onAfterClickDialogButton(eventMessage, buttonMessage, drivenButtonView, builder);
        }
    }

    /**
     * 功能描述: 显示ListDialog
     */
    private void showEventListDialog(ListDialogMessage listDialogMessage) {
        // A new list dialog is created on every call, and its listener captures that instance for
        // dismissal.
        final CommonListDialog commonListDialog = CommonListDialog.newInstance();
        commonListDialog.initDialog(mContext, listDialogMessage);
        commonListDialog.setOnListDialogClick(new OnItemClickListener<ListDialogItemMessage>() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id, ListDialogItemMessage itemMessage) {
                EventMessage itemClickEvent = itemMessage.getItemClickEvent();
                if (itemClickEvent != null) {
                    // The item message is passed as the extra argument, so the hooks can tell
                    // which item fired.
                    execEventMessage(view, itemClickEvent, itemMessage);
                }
                // Unlike dialog buttons, the item's event runs before the dismiss.
                if (itemMessage.isClickDismiss()) {
                    commonListDialog.dismiss();
                }
            }

            @Override
            public Boolean onItemLongClick(AdapterView parent, View view, int position, long id, ListDialogItemMessage itemMessage) {
                EventMessage itemLongClickEvent = itemMessage.getItemLongClickEvent();
                if (itemLongClickEvent != null) {
                    execEventMessage(view, itemLongClickEvent, itemMessage);
                }
                if (itemMessage.isClickLongDismiss()) {
                    commonListDialog.dismiss();
                }
                return null;
            }
        });
        // show returns the builder that then receives the cancel settings. A null return simply
        // skips them.
        ICommonDialogBuilder dialog = commonListDialog.show();
        initBaseDialogConfig(dialog, listDialogMessage);
    }

    /**
     * Does nothing if either the dialog or its configuration is missing.
     */
    private void initBaseDialogConfig(ICommonDialogBuilder dialog, BaseDialogMessage dialogMessage) {
        if (dialog != null && dialogMessage != null) {
            dialog.setCancelable(dialogMessage.isCancelable());
            dialog.setCanceledOnTouchOutside(dialogMessage.isCanceledTouch());
        }
    }


    /**
     * 功能描述: 获取组件自己对应的View
     */
    private View getView(EventMessage eventMessage) {
        // An id takes precedence over a tag. A CommonModelView container resolves both through its
        // own getView; any other container uses the standard search of its view subtree.
        if (eventMessage.getId() != null) {
            if (mViewGroup instanceof CommonModelView) {
                return ((CommonModelView) mViewGroup).getView(eventMessage.getId().intValue());
            } else {
                return mViewGroup.findViewById(eventMessage.getId());
            }
        } else {
            if (mViewGroup instanceof CommonModelView) {
                return ((CommonModelView) mViewGroup).getView(eventMessage.getTag());
            } else {
                return mViewGroup.findViewWithTag(eventMessage.getTag());
            }
        }
    }

    /**
     * Copies only the fields listed here. Id, tag, event type and toast text stay unset, so the
     * result can be executed but not bound by loadEventMessage.
     */
    public EventMessage convertEventMessage(BaseEventMessage baseEventMessage) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setIsFinish(baseEventMessage.getIsFinish());
        eventMessage.setLoadText(baseEventMessage.getLoadText());
        eventMessage.setRequestMsg(baseEventMessage.getRequestMsg());
        eventMessage.setVerifyMsgs(baseEventMessage.getVerifyMsgs());
        eventMessage.setActivityMsg(baseEventMessage.getActivityMsg());
        eventMessage.setBroadCastMsgs(baseEventMessage.getBroadCastMsgs());
        eventMessage.setDialogMessage(baseEventMessage.getDialogMessage());
        eventMessage.setListDialogMessage(baseEventMessage.getListDialogMessage());
        eventMessage.setIsCancelable(baseEventMessage.isCancelable());
        eventMessage.setIsCanceledTouch(baseEventMessage.isCanceledTouch());
        eventMessage.setIsCopyContent(baseEventMessage.isCopyContent());
        return eventMessage;
    }

    /**
     * Exposes the shared helper. A request listener set on it directly is replaced the next time a
     * request event runs.
     */
    public RequestHelper getRequestHelper() {
        return mRequestHelper;
    }

    /**
     * Must be set before a dialog is shown to affect that dialog.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Only the request helper receives this intent. Event parameters are filled from the intent
     * passed to loadEventMessage.
     */
    public void setIntent(Intent intent) {
        mRequestHelper.setIntent(intent);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
