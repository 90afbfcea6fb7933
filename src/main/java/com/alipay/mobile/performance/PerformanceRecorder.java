package com.alipay.mobile.performance;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up performance kept between runs: the last cold start's time and the first scan's
 * time (ms, -1 when not recorded), the device's memory (MB) as its performance value, and what
 * the last start loaded (shared preference files, classes) for the next start to load ahead,
 * as kept in the recorder's preferences.
 */
public class PerformanceRecorder {
    private static final String SP_NAME = "performance_recorder";
    private static final String KEY_COLD_STARTUP_TIME = "cold_startup_time";
    private static final String KEY_FIRST_SCAN_TIME = "first_scan_time";
    private static final String KEY_STARTUP_SP = "startup_sp";
    private static final String KEY_STARTUP_CLASSES = "startup_classes";

    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : sContext;
        return c == null ? null : c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getColdStartupTime(Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? -1 : sp.getLong(KEY_COLD_STARTUP_TIME, -1);
    }

    public static void saveFirstScanTime(Context context, long timeMs) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putLong(KEY_FIRST_SCAN_TIME, timeMs).apply();
        }
    }

    public static long getFirstScanTime(Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? -1 : sp.getLong(KEY_FIRST_SCAN_TIME, -1);
    }

    /** The device's total memory in MB, -1 when it can't be read. */
    public static long getPerformanceValue(Context context) {
        Context c = context != null ? context : sContext;
        if (c == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    /** The shared preference files (name, mode) the last start loaded. */
    public static List<Pair<String, Integer>> e(Context context) {
        List<Pair<String, Integer>> result = new ArrayList<Pair<String, Integer>>();
        SharedPreferences sp = prefs(context);
        String value = sp == null ? null : sp.getString(KEY_STARTUP_SP, null);
        if (value == null || value.length() == 0) {
            return result;
        }
        for (String item : value.split(",")) {
            int colon = item.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                result.add(new Pair<String, Integer>(item.substring(0, colon), Integer.valueOf(item.substring(colon + 1))));
            } catch (NumberFormatException e) {
                // a broken entry is skipped
            }
        }
        return result;
    }

    /** The classes the last start loaded. */
    public static List<String> d(Context context) {
        List<String> result = new ArrayList<String>();
        SharedPreferences sp = prefs(context);
        String value = sp == null ? null : sp.getString(KEY_STARTUP_CLASSES, null);
        if (value == null || value.length() == 0) {
            return result;
        }
        for (String name : value.split(",")) {
            if (name.length() > 0) {
                result.add(name);
            }
        }
        return result;
    }
}
