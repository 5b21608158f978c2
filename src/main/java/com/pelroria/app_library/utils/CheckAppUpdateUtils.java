/*
 * Asks a server whether a newer app version exists and shows an update dialog when one does. The
 * constructor builds one RequestModel from a raw request resource, adds the running version code
 * and registers this object as its listener, so each checkUpdate call reruns that same request.
 * The isShowDialog flag that checkUpdate stores decides, in onSuccess and onError, whether a
 * loading dialog is dismissed and a toast is shown. The owning activity must pass permission
 * results through onRequestPermissionsResult so they reach the update dialog.
 */
package com.pelroria.app_library.utils;

import android.app.Activity;

import com.pelroria.app_library.R;
import com.pelroria.app_library.entity.VersionMessage;
import com.pelroria.app_library.ui.view.dialog.CheckAppUpdateDialog;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.sys.AppUtils;

public class CheckAppUpdateUtils implements OnRequestListener<VersionMessage> {

    private CheckAppUpdateDialog checkAppUpdateDialog;
    private ILoadDialog checkUpdateDialog;
    private Activity activity;
    private RequestModel checkUpdateApp;

    private boolean isShowDialog;

    public static CheckAppUpdateUtils newInstance(Activity activity){
        return new CheckAppUpdateUtils(activity);
    }

    public CheckAppUpdateUtils(Activity activity) {
        this.activity = activity;
        checkUpdateApp = RequestModel.newInstance(R.raw.update_app, activity);
        // The version code is read once here, so every later check of this instance sends the same
        // value.
        checkUpdateApp.putRequestParam("versionCode", AppUtils.getAppVersionCode(activity));
        checkUpdateApp.setOnRequestListener(this);

        checkAppUpdateDialog = new CheckAppUpdateDialog(activity);
    }

    public void checkUpdate(){
        checkUpdate(false);
    }

    public void checkUpdate(boolean isShowDialog){
        // Kept in a field because the callbacks run later and need to know whether this check was
        // visible.
        this.isShowDialog = isShowDialog;
        if(isShowDialog) {
            // The previous loading dialog, which may be null, goes to DialogUtil, and the returned
            // dialog is kept so a repeated check can reuse it.
            checkUpdateDialog = DialogUtil.showLoadDialog(checkUpdateDialog, "正在检测更新中...", activity);
            checkUpdateDialog.setCanceledOnTouchOutside(false);
        }
        checkUpdateApp.execRequest();
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int requestCode, String message, Object data) {

    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String url, int requestCode, String message, VersionMessage versionInfo) {
        // A non-null result opens the update dialog even for a silent check. A null result means
        // no update.
        if(versionInfo != null){
            checkAppUpdateDialog.initAppVersionInfo(versionInfo).show();
        }
        if(isShowDialog && checkUpdateDialog != null){
            checkUpdateDialog.dismiss();
            // The "already up to date" toast appears only for a visible check that found nothing.
            if(versionInfo == null) {
                ToastUtils.showShortToast(activity, "当前已是最新版本啦...");
            }
        }
    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String url, int requestCode, Object state, String message, Object data) {
        // A silent check that fails gives no feedback at all.
        if(isShowDialog && checkUpdateDialog != null){
            checkUpdateDialog.dismiss();
            // The message argument is shown as the error text.
            ToastUtils.showShortToast(activity, message);
        }
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(checkAppUpdateDialog != null)
            checkAppUpdateDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
