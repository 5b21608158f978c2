package com.umeng.socialize;

/**
 * Stand-in for Umeng share's PlatformConfig, which cannot be used here. Only what the project
 * calls: keeps the QQ and WeChat app ids and keys; UMShareAPI's sign-in uses the app id.
 */
public class PlatformConfig {
    static String qqAppId;
    static String qqAppKey;
    static String wxAppId;
    static String wxAppSecret;

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setWeixin(String appId, String appSecret) {
        wxAppId = appId;
        wxAppSecret = appSecret;
    }
}
