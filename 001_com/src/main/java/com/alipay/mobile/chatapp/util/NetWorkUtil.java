package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Whether the phone is online, and whether over Wi-Fi (videos play on their own only there). */
public class NetWorkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork(LauncherApplicationAgent.getInstance().getApplicationContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
