package com.lorrezo.android.block.util;

import android.os.SystemClock;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

/**
 * Times the steps of block processing in debug builds: each end logs the time since the last
 * start.
 */
public class DebugTracker {

    private final String name;
    private long start;

    public DebugTracker(String name) {
        this.name = name;
    }

    public void startTracker() {
        start = SystemClock.elapsedRealtime();
    }

    public void endTracker(String step) {
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("DebugTracker[" + name + "] " + step + " cost " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
