package com.alipay.mobile.nebulax.common.utils;

import android.util.Log;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.Proxiable;

/** The NebulaX runtime's log: to the client's logger (Proxy) when set, else to logcat. */
public class NXLogger {

    private static final String DEFAULT_TAG = "NebulaX";

    /** The client's logger. */
    public interface Proxy extends Proxiable {
        void d(String componentName, String message);

        void debug(String componentName, String message);

        void e(String componentName, String message, Throwable e);

        void w(String componentName, String message, Throwable e);
    }

    private static Proxy proxy() {
        return NXProxy.get(Proxy.class);
    }

    public static String makeLogTag(Class<?> clazz) {
        return "NebulaX." + (clazz == null ? "null" : clazz.getSimpleName());
    }

    public static String makeLogTag(String name) {
        return "NebulaX." + name;
    }

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        Proxy p = proxy();
        if (p != null) {
            p.d(tag, message);
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        Proxy p = proxy();
        if (p != null) {
            p.debug(tag, message);
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void w(String tag, String message, Throwable t) {
        Proxy p = proxy();
        if (p != null) {
            p.w(tag, message, t);
        } else {
            Log.w(tag, String.valueOf(message), t);
        }
    }

    public static void e(String message, Throwable t) {
        e(DEFAULT_TAG, message, t);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable t) {
        Proxy p = proxy();
        if (p != null) {
            p.e(tag, message, t);
        } else {
            Log.e(tag, String.valueOf(message), t);
        }
    }
}
