package com.alipay.mobile.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the device's network connection.
 */
public class ConnectionUtil {

    /**
     * The mobile network's type (TelephonyManager.NETWORK_TYPE_*: 1 GPRS, 2 EDGE ... the low
     * numbers the slow networks) while the device is on a mobile network; 0 on Wi-Fi, another
     * network or none.
     */
    public static int getConnType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
            return info.getSubtype();
        } catch (Throwable e) {
            return 0;
        }
    }
}
