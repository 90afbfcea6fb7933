package com.alipay.mobile.friendfeeds.utils;

import android.util.SparseArray;

import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * Times the feeds list's loads by load type (0 local, 1 first net load, 2 pull, 5 next page):
 * recordEnd logs how long the load of that type took since its recordStart.
 */
public final class PerformanceRecorder {
    private static final PerformanceRecorder INSTANCE = new PerformanceRecorder();
    private final SparseArray<Long> starts = new SparseArray<Long>();

    public static PerformanceRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void recordStart(int type) {
        starts.put(type, System.currentTimeMillis());
    }

    public synchronized void recordEnd(int type, boolean success) {
        Long start = starts.get(type);
        if (start != null) {
            starts.remove(type);
            SocialLogger.info("tm", "feeds load " + type + " success " + success + " cost " + (System.currentTimeMillis() - start));
        }
    }
}
