package com.pelroria.app_library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.pelroria.utillibrary.util.sys.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转应用市场辅助类
 */
public class ScoreUtils {
    /**
     * 获取当前可用的应用市场pkg
     */
    public static ArrayList<String> installedAPPs(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        if (context == null) {
            return pkgs;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET"); //设置过滤条件为应用商店

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolvelist = packageManager
                .queryIntentActivities(intent, 0);
        if (resolvelist == null || resolvelist.size() == 0) {
            return pkgs;
        }
        for (int i = 0, count = resolvelist.size(); i < count; i++) {
            // If reading a name fails, it stays empty and that entry is skipped, so the scan does
            // not stop. A package with several market activities is added once for each of them.
            String pkgName = "";
            try {
                pkgName = resolvelist.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName)) {
                pkgs.add(pkgName);
            }
        }
        return pkgs;
    }

    /**
     * 返回给定列表中已安装的应用市场
     */
    public static ArrayList<String> selectedInstalledAPPs(Context context,
                                                          ArrayList<String> pkgs) {

        ArrayList<String> selectedAPP = new ArrayList<String>();
        if (context == null || pkgs == null || pkgs.size() == 0) {
            return selectedAPP;
        }

        PackageManager pckMan = context.getPackageManager();
        List<PackageInfo> packageInfo = pckMan.getInstalledPackages(0);
        int count = packageInfo.size();
        // Keeps the caller's order and repeats. Each requested name is added once per occurrence
        // when it is installed, so [a, b, a] with only a installed gives [a, a]. The break stops
        // at the first match.
        for (int i = 0, size = pkgs.size(); i < size; i++) {
            for (int j = 0; j < count; j++) {
                String pkgName = "";
                String pkg = pkgs.get(i);
                try {
                    pkgName = packageInfo.get(j).applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(pkg)) {
                    selectedAPP.add(pkgName);
                    break;
                }
            }
        }

        return selectedAPP;
    }

    public static void launchAppDetail(Context context) {
        try {
            // Uses that market only when it is installed. Otherwise the empty package lets the
            // system pick any handler. Exceptions are dropped.
            if(AppUtils.isInstallApp(context, "com.tencent.android.qqdownloader")) {
                launchAppDetail(context, "com.tencent.android.qqdownloader");
            } else {
                launchAppDetail(context, "");
            }
        } catch (Exception e) {
        }
    }

    public static void launchAppDetail(Context context, String marketPkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An empty marketPkg leaves the intent unpinned, so any market that handles the URI
            // may open it.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no market handles the intent, the exception is swallowed and nothing happens.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
