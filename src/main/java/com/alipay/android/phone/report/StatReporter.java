package com.alipay.android.phone.report;

import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.android.phone.slam.SlamStatistics;

/**
 * Reports the SLAM session's figures: its start (0 started, 1 failed, with the time it took) and
 * its periodic statistics, as log events.
 */
public final class StatReporter {
    private StatReporter() {
    }

    public static void reportStart(int result, long costTime) {
        TrackLogger.logEvent("StatReporter", "slam_start result=" + result + " cost=" + costTime);
    }

    public static void reportSlamStat(SlamStatistics stats) {
        TrackLogger.logEvent("StatReporter", "slam_stat " + stats);
    }
}
