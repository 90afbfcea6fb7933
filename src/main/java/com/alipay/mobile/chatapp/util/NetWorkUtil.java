package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Network state for the chat media (download on Wi-Fi only, offline hints). */
public class NetWorkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(null);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork(null);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
