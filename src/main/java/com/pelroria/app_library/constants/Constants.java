package com.pelroria.app_library.constants;

/**
 * App-wide constants.
 */
public class Constants {
    /**
     * 微信开放平台AppId (PayManage registers the same placeholder)
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
