package com.alipay.android.resourcemanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The network the resources are fetched over: 0 none, 1 2G, 2 3G, 3 4G, 4 another mobile
 * network, 5 Wi-Fi.
 */
public class NetworkMonitor {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_MOBILE = 4;
    public static final int NETWORK_WIFI = 5;

    public static boolean isInvalidNetwork(NetworkInfo info) {
        return info == null || !info.isConnected();
    }

    /** The current network's level (as getNetworkType: 0 none up to 5 Wi-Fi). */
    public static int getCurrentNetLevel() {
        return getNetworkType();
    }

    /**
     * The lowest level a task's network condition allows: "wifi" (and anything not known) Wi-Fi
     * only, "4g", "3g", "2g" that mobile network or better, "all" any network.
     */
    public static int getRequiredNetLevel(String netType) {
        if ("all".equalsIgnoreCase(netType) || "2g".equalsIgnoreCase(netType)) {
            return NETWORK_2G;
        }
        if ("3g".equalsIgnoreCase(netType)) {
            return NETWORK_3G;
        }
        if ("4g".equalsIgnoreCase(netType)) {
            return NETWORK_4G;
        }
        return NETWORK_WIFI;
    }

    public static int getNetworkType() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (isInvalidNetwork(info)) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }
}
