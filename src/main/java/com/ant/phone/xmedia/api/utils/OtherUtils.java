package com.ant.phone.xmedia.api.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.nio.charset.StandardCharsets;

/**
 * Small helpers of the media engine: the app context, dp to px, strings as the native engine
 * takes them, and its switches.
 */
public class OtherUtils {

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A string as the native engine takes it: its bytes (a null string as none). */
    public static byte[] toNativeString(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toNativeArg(String s) {
        return toNativeString(s);
    }

    public static byte[] a(String s) {
        return toNativeString(s);
    }

    /** The engine is set up with its config (from the config service), not from the model alone. */
    public static boolean skipXnnConfig() {
        return false;
    }

    public static boolean shouldInitWithoutConfig() {
        return skipXnnConfig();
    }

    public static boolean b() {
        return skipXnnConfig();
    }

    /** Whether the engine's native library may be loaded. */
    public static boolean f() {
        return true;
    }

    /** Pose detection is not forced on: the device and config checks decide. */
    public static boolean isPoseForceEnabled() {
        return false;
    }

    /** The engine logs to the app's log, not to the system log. */
    public static boolean useSystemLog() {
        return false;
    }
}
