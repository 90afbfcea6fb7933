package com.alipay.android.phone.mobilecommon.dynamicrelease.monitor;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The times at which a bundle request passed its stages (such as "MainToTools", the main
 * process handing the request to the tools process), kept by stage with the process that
 * recorded it, and logged.
 */
public class StageTimeRecorder {

    private static final Map<String, Long> TIMES = new ConcurrentHashMap<String, Long>();

    public static void record(String stage, String process, long time) {
        if (stage == null) {
            return;
        }
        TIMES.put(stage + "@" + process, time);
        TraceLogger.d("StageTimeRecorder", "stage " + stage + " in " + process + " at " + time);
    }
}
