package com.alipay.android.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * The start's performance: how long the launcher took to show (from the time the launcher
 * activity stored under "performance_startup" to the tab launcher's first focus), whether the
 * process was preloaded and by whom, and whether the Bluetooth client may scan for beacons at
 * start.
 */
public final class StartupPerformanceHelper {

    private static final String TAG = "StartupPerformance";

    /** Whether the last reported start was a cold start (the process started with it). */
    public static volatile boolean sIsColdStart;

    private StartupPerformanceHelper() {
    }

    /** Who preloaded the process ("" when it was not preloaded). */
    public static String getPreloadBy() {
        String preloadBy = SystemUtil.getCommonPreloadBy();
        return preloadBy == null ? "" : preloadBy;
    }

    /** A preload started by a beacon scan. */
    public static boolean isIBeaconPreloadLaunch() {
        return SystemUtil.isPreloadLaunch() && getPreloadBy().toLowerCase().contains("ibeacon");
    }

    /** Whether the beacon scan may run at start: the config "ibeacon_core" stored at start says "on". */
    public static boolean allowIBeacon(Context context) {
        if (context == null) {
            return false;
        }
        String value = context.getSharedPreferences("IBEACON_CORE", Context.MODE_MULTI_PROCESS)
                .getString("ibeacon_core", "");
        return "on".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    /** Logs that the process was preloaded, and by whom. */
    public static void reportProcessPreload(Context context) {
        TraceLogger.i(TAG, "process preload, by: " + getPreloadBy());
    }

    /**
     * Logs the time from the launch (the elapsed time stored under "performance_startup") to now,
     * when the launcher shows; the stored time is used once.
     */
    public static void logStartupPerformance(Context context, SharedPreferences sp, Fragment launcher) {
        if (sp == null) {
            return;
        }
        long start = sp.getLong("performance_startup", 0);
        if (start <= 0) {
            return;
        }
        sp.edit().remove("performance_startup").apply();
        long cost = SystemClock.elapsedRealtime() - start;
        sIsColdStart = StartupParam.getInstance().isCold();
        String preloadBy = getPreloadBy();
        TraceLogger.i(TAG, "startup cost: " + cost + " ms, cold: " + sIsColdStart
                + ", first: " + StartupParam.getInstance().isFirst()
                + (TextUtils.isEmpty(preloadBy) ? "" : ", preload by: " + preloadBy)
                + (launcher == null ? "" : ", launcher: " + launcher.getClass().getSimpleName()));
    }
}
