package com.youku.playerservice.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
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
}
