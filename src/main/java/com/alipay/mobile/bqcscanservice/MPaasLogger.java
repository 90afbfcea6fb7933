package com.alipay.mobile.bqcscanservice;

/**
 * The scan log under the mPaaS name; lines go where Logger's go.
 */
public class MPaasLogger {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger.e(tag, msg, t);
    }
}
