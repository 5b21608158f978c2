package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth:qqopensdk), which cannot be had here.
 * Only what the project calls: it keeps whether the user has agreed to the SDK's use of permissions.
 */
public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
