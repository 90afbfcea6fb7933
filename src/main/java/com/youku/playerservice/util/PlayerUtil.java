package com.youku.playerservice.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import com.alipay.mobile.common.transport.utils.NetworkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * The player service's helpers for its logs and statistics. The player hands IPv4 addresses
 * around as ints with the first byte lowest (as Android's network APIs do): 0x0100A8C0 is
 * 192.168.0.1.
 */
public class PlayerUtil {

    /** The address in dotted form. */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /** The address in dotted form, through InetAddress (which may refuse it). */
    public static String ipToString(int ip) throws UnknownHostException {
        byte[] bytes = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >>> 24)};
        return InetAddress.getByAddress(bytes).getHostAddress();
    }

    /** The throwable's stack trace as text, for a log line. */
    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The device's display level for picking a default quality: the shorter side of the screen
     * in pixels (SdkVideoInfo steps down from a quality whose threshold, 0.9 of 480/540/720/1080,
     * is above it).
     */
    public static int getDeviceLevel(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Whether the id names a video rather than a show: a video's id is its number, or the number's
     * encoded form, which starts with "X"; anything else is asked for as a show.
     */
    public static boolean isVideoId(String id) {
        if (id == null || id.length() == 0) {
            return false;
        }
        if (id.charAt(0) == 'X') {
            return true;
        }
        for (int i = 0; i < id.length(); i++) {
            if (!Character.isDigit(id.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The device's address on the Wi-Fi network in dotted form, "" when it has none. */
    public static String getClientIp(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        return intToIp(info.getIpAddress());
    }

    /** The connected network: 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 0 none or unknown. */
    public static int getNetworkType(Context context) {
        switch (context == null ? NetworkUtils.NETWORK_TYPE_NONE : NetworkUtils.getNetworkType(context)) {
            case NetworkUtils.NETWORK_TYPE_WIFI:
                return 1;
            case NetworkUtils.NETWORK_TYPE_2G:
                return 2;
            case NetworkUtils.NETWORK_TYPE_3G:
                return 3;
            case NetworkUtils.NETWORK_TYPE_4G:
                return 4;
            default:
                return 0;
        }
    }

    /** The value encoded for a request's query (UTF-8), "" for null. */
    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
