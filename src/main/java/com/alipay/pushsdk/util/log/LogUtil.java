package com.alipay.pushsdk.util.log;

import android.util.Log;

/**
 * The push SDK's log, written through android.util.Log under the tag "PushSdk" (or the tag
 * given).
 */
public class LogUtil {

    private static final String TAG = "PushSdk";
    private static volatile int level = Log.VERBOSE;

    /** The state of the app when the push SDK logs: "fg" or "bg". */
    public static volatile String bgState = "fg";

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static boolean canLog(int logLevel) {
        return logLevel >= level;
    }

    public static boolean isCanLog() {
        return canLog(Log.DEBUG);
    }

    public static void LogOut(int logLevel, String tag, String msg) {
        if (canLog(logLevel)) {
            Log.println(logLevel, tag == null ? TAG : tag, msg == null ? "null" : msg);
        }
    }

    public static void d(String msg) {
        LogOut(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        LogOut(Log.INFO, TAG, msg);
    }

    public static void w(String msg) {
        LogOut(Log.WARN, TAG, msg);
    }

    public static void e(String msg) {
        LogOut(Log.ERROR, TAG, msg);
    }

    public static void printErr(Throwable t) {
        LogOut(Log.ERROR, TAG, Log.getStackTraceString(t));
    }

    /** The tag of a class's lines: the push SDK's prefix and the class's simple name. */
    public static String makeLogTag(Class<?> cls) {
        return "Push_" + cls.getSimpleName();
    }
}
