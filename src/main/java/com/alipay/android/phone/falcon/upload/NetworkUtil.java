/*
 * Decides whether the app is on the production gateway and whether any network is connected.
 * isOnline checks the manifest meta-data "mobilegw.url" first; if that is empty or unreadable, it
 * uses a URL from a settings content provider in debuggable builds and the built-in gateway URL
 * otherwise. The answer is false only when the chosen URL contains "staging.example", and any
 * exception leads to true.
 */
package com.alipay.android.phone.falcon.upload;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.alipay.mobile.security.bio.utils.StringUtil;

public class NetworkUtil {
    private static final String mUrl = "https://mobilegw.gateway.example/mgw.htm";

    /**
     * Returns column 0 of the first row for the URI; a null or empty cursor leaves defaultValue
     * unchanged. Exceptions from query are not caught here but by isOnline.
     */
    private static String getValue(Context context, String uri, String defaultValue) {
        Cursor query = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
        if (query == null || query.getCount() <= 0) {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        } else {
            query.moveToFirst();
            defaultValue = query.getString(0);
            query.close();
        }
        return defaultValue;
    }

    private static boolean isDebug(Context context) {
        boolean debuggable = false;
        try {
            // 128 is PackageManager.GET_META_DATA and bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; a
            // lookup failure is swallowed and counts as not debuggable.
            if ((context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).flags & 2) != 0) {
                debuggable = true;
            }
        } catch (Exception e) {
        }
        return debuggable;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                // True as soon as any reported network is CONNECTED; a null service or a null
                // array gives false.
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public static final boolean isOnline(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            try {
                // When metaData is absent, getString throws; the catch swallows it and the check
                // falls through to the provider or default URL.
                String string = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128).metaData.getString("mobilegw.url");
                if (!StringUtil.isNullorEmpty(string)) {
                    return !string.contains("staging.example");
                }
            } catch (Exception e) {
            }
            if ((isDebug(applicationContext) ? getValue(applicationContext, "content://com.alipay.setting/GWFServerUrl", mUrl) : mUrl).contains("staging.example")) {
                return false;
            }
        } catch (Exception e2) {
        }
        return true;
    }
}
