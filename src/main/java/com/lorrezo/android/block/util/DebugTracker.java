package com.lorrezo.android.block.util;

import android.os.SystemClock;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

/**
 * Times the steps of block processing in debug builds: each end logs the time since the last
 * start. A tracker made with an enabled flag logs whatever Mist's debug setting says.
 */
public class DebugTracker {

    private final String name;
    private final boolean enabled;
    private long start;

    public DebugTracker(String name) {
        this(name, false);
    }

    public DebugTracker(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public void startTracker() {
        start = SystemClock.elapsedRealtime();
    }

    public void endTracker(String step) {
        if (enabled || MistCore.getInstance().isDebug()) {
            KbdLog.d("DebugTracker[" + name + "] " + step + " cost " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
