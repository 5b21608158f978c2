/*
 * A dialog offering an app update. initAppVersionInfo fills in the version details and decides
 * whether the user may dismiss the dialog. The upgrade button goes through PermissionsDispatcher
 * with the request code carried by the annotated downLoadFile and declinePermission. downLoadFile
 * fetches the APK with OkHttpUtils into the app's external files folder, shows progress on
 * UpdateAppProgressBar and passes the file to the package installer. The downloaded file is kept,
 * so a later tap installs it without downloading again. The context must be an Activity, and that
 * Activity must forward its permission results to onRequestPermissionsResult.
 */
package com.pelroria.app_library.ui.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelroria.app_library.R;
import com.pelroria.app_library.entity.VersionMessage;
import com.pelroria.app_library.ui.LibraryApplication;
import com.pelroria.app_library.ui.view.UpdateAppProgressBar;
import com.pelroria.app_library.utils.BasicUtils;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.httplibrary.OkHttpUtils;
import com.pelroria.httplibrary.callback.FileCallBack;
import com.pelroria.permissions.PermissionsDispatcher;
import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;
import com.pelroria.permissions.utils.PermissionsUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.StringUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.date.DateUtil;
import com.pelroria.utillibrary.util.file.FileUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.io.File;

import okhttp3.Call;

public class CheckAppUpdateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * 立即升级
     */
    private TextView upgradeView;
    /**
     * 更新时间
     */
    private TextView updateTimeView;
    /**
     * 更新版本
     */
    private TextView versionNameView;
    /**
     * 关闭当前页面
     */
    private View closeDialogLayout;
    /**
     * 加载框
     */
    private UpdateAppProgressBar loadingProgressBar;
    /**
     * 更新按钮
     */
    private View updateButtonLayout;
    /**
     * PermissionsDispatcher
     */
    private PermissionsDispatcher permissionsDispatcher;

    /**
     * Request code that links invokeMethod to the two annotated methods below; all three must use
     * the same value.
     */
    private final int DOWNLOAD_APK_PERMISSIONS = 10;
    private VersionMessage versionInfo;

    private TextView updateAppTitleView;
    private TextView updateAppContentView;
    /**
     * 更新文件
     */
    private File appFile;

    public CheckAppUpdateDialog(Context context) {
        this(context, R.style.dialog_bg_style);
    }

    /**
     * The content view must exist before initView looks up views, and those views must exist
     * before setListener attaches listeners, hence this order.
     */
    public CheckAppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initLayout();
        initView();
        initData();
        setListener();
    }

    private void initLayout() {
        setContentView(LayoutUtils.inflate(mContext, R.layout.dialog_check_app_update), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The cast requires an Activity context. The width becomes the screen width minus 80dp: on
        // a 1080px screen at density 3, 80dp is 240px, so the dialog is 840px wide.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  //获取对话框当前的参数值
        int dialogMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, mContext.getResources().getDisplayMetrics());
        layoutParams.width = display.getWidth() - dialogMargin;    //宽度设置为屏幕宽度减去80dp
        getWindow().setAttributes(layoutParams);     //设置生效
    }

    private void initView() {
        upgradeView = findViewById(R.id.id_upgrade_now_view);
        updateTimeView = findViewById(R.id.update_time_view);
        versionNameView = findViewById(R.id.version_name_view);
        updateButtonLayout = findViewById(R.id.update_button_layout);
        loadingProgressBar = findViewById(R.id.loading_progress_bar);
        closeDialogLayout = findViewById(R.id.id_close_dialog_layout);
        updateAppTitleView = findViewById(R.id.id_update_app_title_view);
        updateAppContentView = findViewById(R.id.id_update_app_content_view);
    }

    private void initData() {
        // Binds the dispatcher to the host Activity and to this dialog, which holds the annotated
        // methods.
        permissionsDispatcher = PermissionsDispatcher.init((Activity) mContext, this);
    }

    private void setListener() {
        upgradeView.setOnClickListener(this);
        findViewById(R.id.id_close_dialog_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.id_upgrade_now_view == viewId) {
            // The outcome of this request comes back through onRequestPermissionsResult, which the
            // host Activity must call.
            permissionsDispatcher.invokeMethod(DOWNLOAD_APK_PERMISSIONS);
        } else if (R.id.id_close_dialog_view == viewId) {
            dismiss();
        }
    }

    @PermissionSucceeded(requestCode = DOWNLOAD_APK_PERMISSIONS, value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void downLoadFile() {
        // A file kept from an earlier download is installed directly, without using the network.
        if(this.appFile != null){
            installAPK(this.appFile);
        } else if (this.versionInfo == null || !EmptyUtils.isNotEmpty(this.versionInfo.getUpdateUrl())) {
            return;
        } else {
            // The progress bar replaces the button while the download runs; both callbacks below
            // swap them back.
            this.loadingProgressBar.setVisibility(View.VISIBLE);
            this.updateButtonLayout.setVisibility(View.INVISIBLE);
            // The APK subfolder of the app's external files directory, created first in case it
            // does not exist yet.
            File file = LibraryApplication.getInstance().getExternalFilesDir("APK");
            FileUtils.createFolder(file);
            OkHttpUtils.get()
                    .url(this.versionInfo.getUpdateUrl())
                    .build()
                    .execute(new FileCallBack(file.getAbsolutePath(), "hyixue.apk") {
                        @Override
                        public void onError(Call call, Exception e, int id, String url) {
                            // Restoring the button lets the user retry from the same dialog.
                            ToastUtils.showShortToast(mContext, "下载APP失败,请重试...");
                            updateButtonLayout.setVisibility(View.VISIBLE);
                            loadingProgressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onResponse(File response, int id, String url) {
                            // appFile is stored and the button text changed, so a later tap takes
                            // the install-only branch.
                            installAPK(response);
                            appFile = response;
                            upgradeView.setText("立即安装");
                            updateButtonLayout.setVisibility(View.VISIBLE);
                            loadingProgressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id, String url) {
                            super.inProgress(progress, total, id, url);
                            // progress is treated as a fraction: 0.427 becomes 42, and the bar
                            // draws that number as its label.
                            loadingProgressBar.setProgress((int) (progress * 100));
                        }
                    });
        }
    }

    @PermissionDecline(requestCode = DOWNLOAD_APK_PERMISSIONS, value = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void declinePermission() {
        DialogUtil.showMessageDialog(mContext, "提示", "更新最新版本需要访问本地文件夹,请授权!", "设置权限", new CommonDialogClickListener() {
            @Override
            public void onClick(CommonModelDialogBuilder builder, Dialog dialog, String btnText) {
                PermissionsUtils.openPermissionsSetting((Activity) mContext);
                builder.dismiss();
            }
        });
    }

    /**
     * 初始化数据
     */
    public CheckAppUpdateDialog initAppVersionInfo(VersionMessage appVersionInfo) {
        this.versionInfo = appVersionInfo;
        // A forced update cannot be cancelled with back or an outside touch, and its close control
        // is hidden. Otherwise the dialog is fully dismissible.
        if (BasicUtils.isEnable(appVersionInfo.getIsForcedUpdate())) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            closeDialogLayout.setVisibility(View.INVISIBLE);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            closeDialogLayout.setVisibility(View.VISIBLE);
        }
        updateAppContentView.setText(appVersionInfo.getVersionContent());
        versionNameView.setText("更新版本：" + appVersionInfo.getVersionName());
        // The release time is shown as year-month-day hour:minute.
        updateTimeView.setText("更新时间：" + DateUtil.dateToString(appVersionInfo.getReleaseTime(), "yyyy-MM-dd HH:mm"));
        // A default title is used when the version has none.
        updateAppTitleView.setText(StringUtils.isEmpty(appVersionInfo.getVersionTitle()) ? "新版抢先体验" : appVersionInfo.getVersionTitle());
        // Returns this so the call can be chained, for example with show().
        return this;
    }

    /**
     * The null check guards calls that arrive before initData has run.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsDispatcher != null)
            permissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void installAPK(File file) {
        // A missing file only shows a message; the installer is not started.
        if (!FileUtils.isFileExists(file)) {
            ToastUtils.showShortToast(mContext, "下载文件失败,请重试...");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mContext, LibraryApplication.getInstance().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        // Started from the Activity context, which is why the FLAG_ACTIVITY_NEW_TASK flag is not
        // needed in the 7.0+ branch.
        mContext.startActivity(intent);
    }
}
