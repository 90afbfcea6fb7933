package com.alipay.android.phone.monitor;

import com.alipay.android.phone.logging.TrackLogger;

/**
 * Collects a cost (with up to four extra values) per call and logs the average of every batch
 * of the given size under its tag.
 */
public class PerfReporter {
    private final String tag;
    private final int batch;
    private final long[] sums = new long[5];
    private int count;

    public PerfReporter(String tag, int batch) {
        this.tag = tag;
        this.batch = batch > 0 ? batch : 1;
    }

    public synchronized void record(long cost, long v1, long v2, long v3, long v4) {
        sums[0] += cost;
        sums[1] += v1;
        sums[2] += v2;
        sums[3] += v3;
        sums[4] += v4;
        if (++count >= batch) {
            StringBuilder sb = new StringBuilder("avg =");
            for (int i = 0; i < sums.length; i++) {
                sb.append(' ').append(sums[i] / count);
                sums[i] = 0;
            }
            count = 0;
            TrackLogger.info(tag, sb.toString());
        }
    }
}
