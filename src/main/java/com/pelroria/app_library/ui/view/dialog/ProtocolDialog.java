/*
 * Gates the app behind a terms-and-privacy consent flow. show() checks the stored agreement flag
 * and, if it is unset, opens a non-cancellable dialog whose text holds two clickable links.
 * Agreeing opens a second dialog about the phone-state permission. Refusing that dialog, or the
 * permission result coming back through the dispatcher, ends in callback(), which initialises the
 * SDK, notifies the listener and records agreement. The host activity must pass its permission
 * results to onRequestPermissionsResult so the annotated handlers can run.
 */
package com.pelroria.app_library.ui.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.ui.extend.WebViewExtend;
import com.pelroria.app_library.ui.view.dialog.inter.OnProtocolListener;
import com.pelroria.app_library.utils.BasicUtils;
import com.pelroria.app_library.utils.ProtocolFactory;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.permissions.PermissionsDispatcher;
import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;

public class ProtocolDialog {
    /**
     * Ties the invokeMethod call to the two annotated handlers below, so all three must use the
     * same value.
     */
    private final int PERMISSION_REQUEST_CODE = 16;
    private Activity activity;
    private PermissionsDispatcher permissionsDispatcher;
    private OnProtocolListener onProtocolListener;

    private ProtocolDialog() {

    }

    private ProtocolDialog(Activity activity) {
        this.activity = activity;
        // The dispatcher is given this instance so it can find the @PermissionSucceeded and
        // @PermissionDecline methods declared on it.
        this.permissionsDispatcher = PermissionsDispatcher.init(activity, this);
    }

    public static ProtocolDialog init(Activity activity) {
        return new ProtocolDialog(activity);
    }

    /**
     * Returns true when agreement was already stored. False means the dialog is now showing, and
     * the caller should wait for the listener before continuing.
     */
    public boolean show() {
        boolean isAgreeProtocol = ProtocolFactory.getInstance().isAgreeProtocol();
        if (!isAgreeProtocol) {
            final Activity activity = this.activity;

            SpannableStringBuilder lBuilder = new SpannableStringBuilder("本应用尊重并保护所有用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。\n" +
                    "您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");
            // Span offsets are character indexes into the message above. Each link gets a
            // ClickableSpan and a blue ForegroundColorSpan over the same range, so any edit to the
            // text means moving both pairs of offsets together.
            lBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebViewExtend.start(activity, "服务协议", UrlConstant.SERVICE_AGREEMENT_PAGE_URL);
                }
            }, 68, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 68, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebViewExtend.start(activity, "隐私政策", UrlConstant.PRIVACY_AGREEMENT_PAGE_URL);
                }
            }, 75, 81, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), 75, 81, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Declining finishes the host activity, and agreeing leads to the permission dialog.
            // Cancel and outside-touch are turned off, so the user must press one of the two
            // buttons.
            CommonModelDialogBuilder builder =
                    DialogUtil.showMessageDialog(activity, "服务协议和隐私政策", lBuilder, "暂不使用",
                    (dialogBuilder, dialog, which) -> activity.finish(), "同意并使用", (dialogBuilder, dialog, which) -> {
                        permissionsDialog();
                        dialogBuilder.dismiss();
                    });
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
        }
        return isAgreeProtocol;
    }

    private void permissionsDialog() {
        final Activity activity = this.activity;
        StringBuffer lBuffer = new StringBuffer("收集设备信息\n");
        lBuffer.append("为提高服务稳定性，便于相关服务崩溃后快速准确定位存在问题。如您拒绝授权，您将无法体验上述服务，但不影响其他功能或服务。");
        // "Deny" still calls callback(), so the flow completes without requesting the permission.
        // "Allow" asks the dispatcher to run request 16, whose outcome returns through
        // onRequestPermissionsResult.
        CommonModelDialogBuilder builder = DialogUtil.showMessageDialog(activity, "权限申请", lBuffer.toString(),
                "拒绝", (dialogBuilder, dialog, which) -> {
                    //强行进入
                    callback();
                    dialogBuilder.dismiss();
                }, "允许", (dialogBuilder, dialog, which) -> {
                    permissionsDispatcher.invokeMethod(PERMISSION_REQUEST_CODE);
                    dialogBuilder.dismiss();
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
    }

    /**
     * Run by the dispatcher when READ_PHONE_STATE is granted. Grant and decline both end in
     * callback(), so consent completes either way.
     */
    @PermissionSucceeded(requestCode = PERMISSION_REQUEST_CODE, value = {Manifest.permission.READ_PHONE_STATE})
    private void onPermissionsSuccess() {
        callback();
    }

    @PermissionDecline(requestCode = PERMISSION_REQUEST_CODE, value = {Manifest.permission.READ_PHONE_STATE})
    private void declinePhoneState() {
        callback();
    }

    /**
     * Order is SDK initialisation, then the listener, then saving the agreement flag, so the flag
     * is stored only after the listener call returns.
     */
    private void callback() {
        BasicUtils.initSdk();
        if (onProtocolListener != null) {
            onProtocolListener.callback();
        }
        ProtocolFactory.getInstance().agreeProtocol();
    }

    /**
     * Returns this for chaining after init(). Set it before show() so that callback() has a
     * listener to notify.
     */
    public ProtocolDialog setOnProtocolListener(OnProtocolListener onProtocolListener) {
        this.onProtocolListener = onProtocolListener;
        return this;
    }

    /**
     * Must be called from the host's own permission-result callback. The null check covers an
     * instance built by the private no-argument constructor, which leaves the dispatcher unset.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsDispatcher != null) {
            permissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
