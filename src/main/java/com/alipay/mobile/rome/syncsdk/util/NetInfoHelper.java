/*
 * Answers network questions for the sync layer from Android's ConnectivityManager and the system
 * default proxy. Each method catches exceptions, logs them and returns a fallback (null, -1 or
 * false) instead of throwing, so callers must handle those values. isWifiNetType builds on
 * getActiveNetType, so it shares that method's null and unknown cases.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;

public class NetInfoHelper {
    private static final String LOGTAG = "NetInfoHelper";

    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_MOBILE = "mobile";
    public static final String NET_TYPE_INTERNET = "internet";
    public static final String NET_TYPE_UNKNOWN = "unknown";

    /*
     * 返回当前网络类型
     */
    public static String getActiveNetType(Context context) {
        // Returns null when there is no active network or the type name is unrecognised, and
        // "unknown" when the type name is empty. It returns "wifi" or "internet" for those type
        // names. For mobile it returns the network's extra info string, or null when that is
        // empty.
        String netType = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo ();
            if (info == null) {
                return netType;
            }

            // Matched case-insensitively against the constants, so a type name "WIFI" maps to
            // "wifi".
            String tmpNetType = info.getTypeName ();
            if (TextUtils.isEmpty (tmpNetType)) {
                return NET_TYPE_UNKNOWN;
            }

            if (NET_TYPE_WIFI.equalsIgnoreCase (tmpNetType)) {
                netType = NET_TYPE_WIFI;
            } else if (NET_TYPE_INTERNET.equalsIgnoreCase (tmpNetType)) {
                netType = NET_TYPE_INTERNET;
            } else if (NET_TYPE_MOBILE.equalsIgnoreCase (tmpNetType)) {
                String extraInfo = info.getExtraInfo ();
                if (!TextUtils.isEmpty (extraInfo)) {
                    netType = extraInfo;
                }
            }
        }
        catch (Exception e) {
            LogUtils.e(LOGTAG, "getActiveNetType: [ Exception "+e+" ]");
        }

        return netType;
    }

    /**
     * 返回当前网络类型
     */
    public static int getNetworkType(Context context) {
        // Returns -1 for no network or an error; otherwise it returns ConnectivityManager's type
        // constant, such as TYPE_WIFI.
        int iType = -1;

        try {
            ConnectivityManager isp = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = (isp == null) ? null : isp.getActiveNetworkInfo ();
            if (info == null) {
                // Same -1 as the initial value, so callers cannot tell "no active network" apart
                // from an exception.
                short DEVICE_NO_NETWORK = -1;
                return DEVICE_NO_NETWORK;
            }
            iType = info.getType ();
        }
        catch (Exception e) {
            LogUtils.e(LOGTAG, "getNetworkType: [ Exception "+e+" ]");
        }

        return iType;
    }
    
    public static HttpHost getProxy() {
        HttpHost proxy = null;
        try {
            // Reads the android.net.Proxy statics. It returns null when the host is null or empty
            // or the port is not positive, so a set host with port -1 still gives null.
            String ip = Proxy.getDefaultHost ();
            int port = Proxy.getDefaultPort ();
            if (ip == null || ip.length () <= 0 || port <= 0) {
                return null;
            }
            proxy = new HttpHost(ip, port);
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "getProxy: [ Exception "+e+" ]");
        }
        
        return proxy;
    }

    public static boolean isNetAvailable(Context pContext) {
        boolean result = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) pContext.getSystemService (Context.CONNECTIVITY_SERVICE);
            if (connManager == null) {
                return result;
            }

            // 只要有一个网络Active，则认为网络可用
            NetworkInfo curNet = connManager.getActiveNetworkInfo ();
            // Counts a network that is still connecting as available, not only a fully connected
            // one.
            if (curNet != null && curNet.isConnectedOrConnecting ()) {
                result = true;
            } else {
                // Reached only without a usable active network; checks Wi-Fi first, then mobile,
                // and either one being connected or connecting is enough.
                NetworkInfo netInfo = connManager.getNetworkInfo (ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connManager.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
                if (null != wifiInfo
                    && wifiInfo.isConnectedOrConnecting ()) {
                    result = true;
                } else if (netInfo.isConnectedOrConnecting ()) {
                    result = true;
                } else {
                    result = false;
                }
            }

        } catch (Exception e) {
            LogUtils.e(LOGTAG, "isNetAvailable: [ Exception "+e+" ]");

        }
        return result;
    }

    /*
     * 判断当前网络类型是否为wifi网络 返回值：true : wifi网络 false: 非wifi网络
     */
    public static boolean isWifiNetType(Context context) {
        try {
            String netType = getActiveNetType (context);
            // Compares against the exact "wifi" value getActiveNetType returns, so a null result
            // (no network) gives false.
            if (NetInfoHelper.NET_TYPE_WIFI.equals (netType)) {
                return true;
            } else {
                return false;
            }
        }
        catch (Exception e) {
            LogUtils.e(LOGTAG, "isWifiNetType: [ Exception "+e+" ]");
        }
        return false;
    }

}
