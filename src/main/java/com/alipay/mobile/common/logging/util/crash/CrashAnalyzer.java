package com.alipay.mobile.common.logging.util.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the history of the crashes that ended the process (the last MAX_HISTORY, in the app's
 * private preferences) with the kind of each: TYPE_HARDWARE_ACCELERATED (100) for a crash in the
 * hardware-accelerated drawing (the renderer's classes in the stack), TYPE_OTHER for any other.
 * Callers read it to turn features off on devices that keep crashing the same way.
 */
public class CrashAnalyzer {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_HARDWARE_ACCELERATED = 100;

    private static final String TAG = "CrashAnalyzer";
    private static final String PREFS = "crash_analyzer";
    private static final String KEY_HISTORY = "history";
    private static final int MAX_HISTORY = 10;
    private static final String[] HARDWARE_ACCELERATED_MARKS = {"ThreadedRenderer", "HardwareRenderer",
            "GLES20Canvas", "DisplayListCanvas", "RecordingCanvas", "RenderNode", "libhwui"};

    public static int analyze(String stackTrace) {
        if (stackTrace != null) {
            for (String mark : HARDWARE_ACCELERATED_MARKS) {
                if (stackTrace.contains(mark)) {
                    return TYPE_HARDWARE_ACCELERATED;
                }
            }
        }
        return TYPE_OTHER;
    }

    /** Adds the crash to the history (the oldest entry goes when it is full). */
    public static synchronized void recordCrash(Context context, Throwable crash, String productVersion) {
        if (context == null || crash == null) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            JSONArray history = new JSONArray(prefs.getString(KEY_HISTORY, "[]"));
            JSONArray kept = new JSONArray();
            for (int i = Math.max(0, history.length() - (MAX_HISTORY - 1)); i < history.length(); i++) {
                kept.put(history.get(i));
            }
            JSONObject entry = new JSONObject();
            entry.put("type", analyze(Log.getStackTraceString(crash)));
            entry.put("version", productVersion == null ? "" : productVersion);
            entry.put("time", System.currentTimeMillis());
            kept.put(entry);
            prefs.edit().putString(KEY_HISTORY, kept.toString()).commit();
        } catch (Throwable e) {
            Log.w(TAG, "recordCrash", e);
        }
    }

    /** The recorded crashes, oldest first; empty when there are none. */
    public static synchronized List<CrashInfoDO> getHistoryCrashTypes(Context context) {
        List<CrashInfoDO> result = new ArrayList<CrashInfoDO>();
        if (context == null) {
            return result;
        }
        try {
            JSONArray history = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_HISTORY, "[]"));
            for (int i = 0; i < history.length(); i++) {
                JSONObject entry = history.getJSONObject(i);
                result.add(new CrashInfoDO(entry.optInt("type"), entry.optString("version"), entry.optLong("time")));
            }
        } catch (Throwable e) {
            Log.w(TAG, "getHistoryCrashTypes", e);
        }
        return result;
    }
}
