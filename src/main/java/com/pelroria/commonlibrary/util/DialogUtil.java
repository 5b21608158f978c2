package com.pelroria.commonlibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.ui.view.loadview.LoadDialog;

public class DialogUtil {


    /**
     * @param loadDialog   已存在的加载提示框
     * @param message      提示框内容
     * @param context     上下文
     * @return 加载提示框
     */
    public static ILoadDialog showLoadDialog(ILoadDialog loadDialog, CharSequence message, Context context) {
        // Reuses the given dialog or creates a LoadDialog. Keep the returned reference so later
        // calls update the same dialog.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(context);
        }
        loadDialog.setMessage(message);
        // Repeated calls while the dialog is visible only change the message.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        return loadDialog;
    }

    /**
     * @param loadDialog 取消加载提示框
     */
    public static void dismissDialog(ILoadDialog loadDialog) {
        if(loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * @param context            上下文
     * @param title               标题
     * @param message             提示信息
     * @param rightText           右按钮文字
     * @param rightClickListener  右按钮点击监听
     * @return {@link CommonModelDialogBuilder}
     */
    public static CommonModelDialogBuilder showMessageDialog(Context context, String title, Object message, String rightText,
                                                  CommonDialogClickListener rightClickListener) {
        // The left listener is null here, so setButton adds the default "取消" left button.
        return showMessageDialog(context, title, message, null, null, rightText, rightClickListener, null, null);
    }

    /**
     * @param context            上下文
     * @param title               标题
     * @param message             提示信息
     * @param leftText            左按钮文字
     * @param leftClickListener   左按钮点击监听
     * @param rightText           右按钮文字
     * @param rightClickListener  右按钮点击监听
     * @return {@link CommonModelDialogBuilder}
     */
    public static CommonModelDialogBuilder showMessageDialog(Context context, String title, Object message, String leftText,
                                                  CommonDialogClickListener leftClickListener, String rightText,
                                                  CommonDialogClickListener rightClickListener) {
        return showMessageDialog(context, title, message, leftText, leftClickListener, rightText, rightClickListener, null, null);
    }

    /**
     * @param context            上下文
     * @param title               标题
     * @param message             提示信息
     * @param leftText            左按钮文字
     * @param leftClickListener   左按钮点击监听
     * @param rightText           右按钮文字
     * @param rightClickListener  右按钮点击监听
     * @return {@link CommonModelDialogBuilder}
     */
    public static CommonModelDialogBuilder showMessageDialog(Context context, String title, Object message,
                                                  String leftText, CommonDialogClickListener leftClickListener, String rightText,
                                                  CommonDialogClickListener rightClickListener, String centerText, CommonDialogClickListener centerClickListener) {
        // The dialog is built and shown at once. The builder is returned so the caller can reach
        // it afterwards.
        CommonModelDialogBuilder mdb = showTitle(context, title);
        mdb.setContent(message);
        setButton(leftText, leftClickListener, rightText, rightClickListener, centerText, centerClickListener, mdb);
        mdb.initDialog().show();
        return mdb;
    }

    /**
     * @param context  上下文
     * @param title     标题
     * @param view      View
     * @return {@link CommonModelDialogBuilder}
     */
    public static CommonModelDialogBuilder showViewDialog(Context context, String title, View view) {
        // This String-title variant hides the button area, while the int-title variant shows it.
        // Neither variant calls show, so the caller must.
        CommonModelDialogBuilder mdb = new CommonModelDialogBuilder(context);
        mdb.setTitle(title);
        mdb.setContentView(view);
        mdb.setShowButtonLayout(false);
        return mdb;
    }

    /**
     * @param context  上下文
     * @param title     标题
     * @param view      View
     * @return {@link CommonModelDialogBuilder}
     */
    public static CommonModelDialogBuilder showViewDialog(Context context, int title, View view) {
        CommonModelDialogBuilder mdb = new CommonModelDialogBuilder(context);
        mdb.setTitle(title);
        mdb.setContentView(view);
        mdb.setShowButtonLayout(true);
        return mdb;
    }

    /**
     * @param context  上下文
     * @param title     标题
     * @return {@link CommonModelDialogBuilder}
     */
    private static CommonModelDialogBuilder showTitle(Context context, String title) {
        CommonModelDialogBuilder mdb = new CommonModelDialogBuilder(context);
        mdb.setTitle(title);
        return mdb;
    }


    /**
     * @param leftText            左按钮文字
     * @param leftClickListener   左按钮点击监听
     * @param rightText           右按钮文字
     * @param rightClickListener  右按钮点击监听
     * @param mdb                 {@link CommonModelDialogBuilder}
     */
    private static void setButton(String leftText, CommonDialogClickListener leftClickListener, String rightText,
                                  CommonDialogClickListener rightClickListener, String centerText, CommonDialogClickListener centerClickListener,
                                  CommonModelDialogBuilder mdb) {
        // A left button always exists. Without a listener, leftText is ignored and a "取消" button
        // that only dismisses is used.
        if (leftClickListener != null) {
            mdb.setLeftButton(leftText, leftClickListener);
        } else {
            mdb.setLeftButton("取消", new CommonDialogClickListener() {
                @Override
                public void onClick(CommonModelDialogBuilder commonModelDialogBuilder, Dialog dialog, String text) {
                    dialog.dismiss();
                }
            });
        }
        // The right button is added only when a listener is given. Right text without a listener
        // is ignored.
        if (rightClickListener != null) {
            mdb.setRightButton(rightText, rightClickListener);
        }
        // The centre button depends on its text, not on its listener, so it can be added with a
        // null listener.
        if (centerText != null) {
            mdb.setCenterButton(centerText, centerClickListener);
        }
    }
}
