/*
 * Reports whether the device has an active network that is available, logging a message when it
 * has none.
 */
package com.fennelix.fans1.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络帮助类
 */
public class NetUtil {
    public static boolean isNetConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // A null active network means no connection at all.
        if (info != null && info.isAvailable()) {
            return true;
        }
        LogMgr.i("没有可用网络");
        return false;
    }
}
