package com.alipay.android.phone.monitor;

import com.alipay.android.phone.logging.TrackLogger;

/**
 * Counts ticks (frames) and logs the rate under its tag once a second.
 */
public class FpsCounter {
    private final String tag;
    private long start;
    private int count;

    public FpsCounter(String tag) {
        this.tag = tag;
    }

    public synchronized void tick() {
        long now = System.currentTimeMillis();
        if (start == 0) {
            start = now;
        }
        count++;
        if (now - start >= 1000) {
            TrackLogger.debug(tag, "fps = " + (count * 1000 / (now - start)));
            start = now;
            count = 0;
        }
    }
}
