/*
 * Answers whether the device has a connected active network by asking ConnectivityManager.
 */
package com.pelroria.utillibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态. 需要 ACCESS_NETWORK_STATE 权限.
 */
public class NetworkUtils {

    private NetworkUtils() {
        throw new UnsupportedOperationException("不能初始化NetworkUtils");
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated as no connection.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // There is no active network info when no default network exists; a network still
        // connecting counts as not connected.
        return info != null && info.isConnected();
    }
}
