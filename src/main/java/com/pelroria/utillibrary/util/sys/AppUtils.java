/*
 * Static helpers that ask the PackageManager about packages: the running app's own versionCode,
 * and whether a given package is installed. Each lookup turns a NameNotFoundException into a plain
 * answer, -1 or false, so callers never have to catch it.
 */
package com.pelroria.utillibrary.util.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息.
 */
public class AppUtils {

    private AppUtils() {
        // Throwing here means that even a reflective call through the private constructor cannot
        // produce an instance.
        throw new UnsupportedOperationException("不能初始化AppUtils");
    }

    /**
     * 本应用的 versionCode, 取不到时为 -1
     */
    public static int getAppVersionCode(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only, which is enough to read versionCode.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * 是否装有包名为 packageName 的应用 (Android 11 起需在清单的 queries 中声明该包)
     */
    public static boolean isInstallApp(Context context, String packageName) {
        // A null or empty name is answered false before any lookup is made.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
