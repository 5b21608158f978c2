/*
 * Sends the user to this app's details page in the system settings, building a package URI from
 * the activity's package name.
 */
package com.pelroria.permissions.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限相关的系统页面
 */
public class PermissionsUtils {

    /**
     * 打开本应用在系统设置中的详情页, 用户可在其中授予权限
     */
    public static void openPermissionsSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Started from an Activity, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
