package com.alipay.mobile.common.logging.util.monitor;

import android.os.Looper;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Times a run of the app's start (or another link): points on the main thread are recorded with
 * their time since the first one until the run ends; commit writes them to the trace log.
 */
public class TraceMonitor {

    private static final String TAG = "TraceMonitor";

    /** The kinds of start that a run is committed as. */
    public static final int LINK_TYPE_FIRST_LOGIN_HOMEPAGE = 1;
    public static final int LINK_TYPE_LOGOUT_HOMEPAGE = 2;
    public static final int LINK_TYPE_OVERLAY_INSTALL_HOMEPAGE = 3;
    public static final int LINK_TYPE_CLOD_START_NOT_FIRST = 4;
    private static final TraceMonitor INSTANCE = new TraceMonitor();

    private final List<String> splits = new ArrayList<String>();
    private long startTime = -1;
    private boolean ended;

    public static TraceMonitor getMonitor() {
        return INSTANCE;
    }

    /** Records the point if on the main thread and the run has not ended. */
    public synchronized void addMainSplit(String name) {
        if (ended || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (startTime < 0) {
            startTime = now;
        }
        splits.add(name + "=" + (now - startTime));
    }

    /** Ends the run: later points are not recorded. */
    public synchronized void end() {
        ended = true;
    }

    /** Writes the recorded points of the run (of the given link type) to the trace log. */
    public synchronized void commit(int linkType) {
        if (splits.isEmpty()) {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, linkType + ": " + splits);
        splits.clear();
    }
}
