package com.alipay.mobile.common.transport.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.PowerManager;
import android.text.TextUtils;

/** Helpers of the transport: grayscale switches by device id, and the app's and screen's state. */
public class MiscUtils {

    private static final String BUCKETS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Whether a grayscale switch is on for this device. The value "T"/"F" turns it on or off for
     * all; a number N (0-64) turns it on for the devices whose id falls in one of the first N of
     * 64 buckets (the bucket of the id's last character), so "0" is none and "64" is all.
     */
    public static boolean grayscaleUtdid(String deviceId, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if ("T".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("F".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        int n;
        try {
            n = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (n >= 64) {
            return true;
        }
        if (n <= 0 || TextUtils.isEmpty(deviceId)) {
            return false;
        }
        int bucket = BUCKETS.indexOf(deviceId.charAt(deviceId.length() - 1));
        if (bucket < 0) {
            bucket = (deviceId.hashCode() & 0x7fffffff) % 64;
        }
        return bucket < n;
    }

    /** Whether the code runs inside the app's own package (not a host of a copy). */
    public static boolean isInAlipayClient(Context context) {
        return context != null && context.getPackageName() != null
                && context.getPackageName().equals(context.getApplicationInfo().packageName);
    }

    public static boolean isDebugger(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** Whether a screen of the app is in front. */
    public static boolean isAtFrontDesk(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
