/*
 * Shares the app as a mini-program card through the Umeng share panel once storage write
 * permission is granted. shareApp passes its title and content to a PermissionsDispatcher under
 * SHARE_APP_REQUEST_CODE. The dispatcher then runs permissionSucceeded, which takes those same two
 * strings, or declinePermission, matched by the annotations. The owning activity must forward its
 * permission results through onRequestPermissionsResult, or the flow never continues. Each
 * instance is bound to one activity.
 */
package com.pelroria.app_library.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelroria.app_library.R;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.permissions.PermissionsDispatcher;
import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;
import com.pelroria.permissions.utils.PermissionsUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class ShareUtils {

    public static final int SHARE_APP_REQUEST_CODE = 100;
    private PermissionsDispatcher permissionsDispatcher;
    private Activity activity;

    public static ShareUtils newInstance(Activity activity){
        return new ShareUtils(activity);
    }

    private ShareUtils() {
    }

    private ShareUtils(Activity activity) {
        this.activity = activity;
        // Passes this as the object whose annotated methods receive the permission outcome for the
        // activity.
        permissionsDispatcher = PermissionsDispatcher.init(activity, this);
    }

    /**
     * 分享app
     */
    public void shareApp() {
        // Default title and description for the shared card.
        shareApp("上会医学，做真好题", "智能备考，医学考试必备，智能推荐题目，备考更高效！");
    }

    /**
     * 分享app
     */
    public void shareApp(String shareTitle, String shareContent) {
        // Does not share directly. The arguments must match the parameter list of
        // permissionSucceeded, which receives them after the grant.
        permissionsDispatcher.invokeMethod(SHARE_APP_REQUEST_CODE, shareTitle, shareContent);
    }

    @PermissionSucceeded(requestCode = SHARE_APP_REQUEST_CODE, value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void permissionSucceeded(String shareTitle, String shareContent) {
        // The card thumbnail is the app logo, and the URL is built from this app's package name.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_logo);
        UMImage image = new UMImage(activity, bitmap);
        String shareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname="+activity.getPackageName();
        UMMin min = new UMMin(shareUrl);
        min.setThumb(image);
        min.setTitle(shareTitle);
        min.setDescription(shareContent);
        // The path and user name set which mini-program page the card opens.
        min.setPath("pages/tab/home/home");
        min.setUserName("YOUR_MINI_PROGRAM_USER_NAME");
        new ShareAction(activity).withMedia(min)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        share_media.getName();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * Runs on refusal. It shows a dialog whose button opens this app's permission settings and
     * then closes the dialog.
     */
    @PermissionDecline(requestCode = SHARE_APP_REQUEST_CODE, value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private void declinePermission() {
        DialogUtil.showMessageDialog(activity, "提示", "分享会医学题库需要赋予读取存储卡权限!", "设置权限", new CommonDialogClickListener() {
            @Override
            public void onClick(CommonModelDialogBuilder builder, Dialog dialog, String s) {
                PermissionsUtils.openPermissionsSetting(activity);
                builder.dismiss();
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Guards the case where the dispatcher was never set, such as an instance built with the
        // private no-argument constructor.
        if (null != permissionsDispatcher) {
            permissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
