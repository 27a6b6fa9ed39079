/*
 * Reports the active connection as Wi-Fi, mobile or none, based on ConnectivityManager.
 */
package com.norviria.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class MyNetWork {

    public enum NetWorkState {
        WIFI, MOBILE, NONE
    }

    public static NetWorkState getConnectState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all give
        // NONE.
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        // Any connected type other than mobile, such as Ethernet, is reported as WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetWorkState.MOBILE : NetWorkState.WIFI;
    }
}
