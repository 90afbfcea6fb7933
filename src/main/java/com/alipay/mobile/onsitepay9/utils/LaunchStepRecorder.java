package com.alipay.mobile.onsitepay9.utils;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the steps of the pay code page's start (an action, e.g. ACTION_LAUNCH_OSP, made of
 * steps) and reports them once the action is committed.
 */
public final class LaunchStepRecorder {
    private static final String TAG = "LaunchStepRecorder";
    private static final LaunchStepRecorder INSTANCE = new LaunchStepRecorder();
    private static final Map<String, Long> starts = new LinkedHashMap<String, Long>();
    private static final Map<String, Long> costs = new LinkedHashMap<String, Long>();
    private static volatile boolean prepared;

    private LaunchStepRecorder() {
    }

    public static LaunchStepRecorder getInstance() {
        return INSTANCE;
    }

    /** Makes the recorder take steps (until reset). */
    public static synchronized void prepare() {
        prepared = true;
    }

    public static synchronized void reset() {
        starts.clear();
        costs.clear();
        prepared = false;
    }

    public static synchronized void startAction(String action) {
        prepared = true;
        starts.put(action, SystemClock.elapsedRealtime());
    }

    public static synchronized void startStep(String action, String step) {
        if (prepared) {
            starts.put(action + "/" + step, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void endStep(String action, String step) {
        Long start = starts.remove(action + "/" + step);
        if (start != null) {
            costs.put(step, SystemClock.elapsedRealtime() - start);
        }
    }

    /** Records a step that ends now and began when the action did. */
    public static synchronized void recordStep(String action, String step) {
        Long start = starts.get(action);
        if (prepared && start != null) {
            costs.put(step, SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized void endAction(String action) {
        Long start = starts.remove(action);
        if (start != null) {
            costs.put(action, SystemClock.elapsedRealtime() - start);
        }
    }

    /** Reports the action's step times and forgets them. */
    public static synchronized void commitAction(String action) {
        endAction(action);
        if (!costs.isEmpty()) {
            LoggerFactory.getTraceLogger().info(TAG, action + " " + costs);
        }
        reset();
    }
}
