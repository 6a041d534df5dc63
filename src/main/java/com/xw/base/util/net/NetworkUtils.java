/*
 * Reports whether the active network is connected, using ConnectivityManager.
 */
package com.xw.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** 当前是否有已连接的网络 */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No manager, no active network, or an active network that is not yet connected all give
        // false.
        return info != null && info.isConnected();
    }
}
