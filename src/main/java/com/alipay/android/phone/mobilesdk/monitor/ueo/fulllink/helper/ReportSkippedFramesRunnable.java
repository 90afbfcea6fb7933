/*
 * Finishes a frame-skip report from DoFrameWatcher's static state. It marks the report as done,
 * averages the ten largest recorded skip durations, and appends that average and the skip count to
 * the shared performance log before logging it.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Collections;

final class ReportSkippedFramesRunnable implements Runnable {
    final DoFrameWatcher watcher;

    ReportSkippedFramesRunnable(DoFrameWatcher watcher) {
        super();
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        // The flag is set first, so it is already true even if the averaging below throws.
        DoFrameWatcher.reported = true;
        // Stays -1 when nothing was recorded. Integer division truncates: top values 30, 20 and 15
        // give 65 / 3 = 21.
        long average = -1;
        int size = DoFrameWatcher.skipDurations.size();
        if(size > 0) {
            // Sorts DoFrameWatcher's shared list in place.
            Collections.sort(DoFrameWatcher.skipDurations);
            long sum = 0;
            int count = 0;
            // the list is sorted ascending, so walk from the end to take the largest values
            for(int index = size - 1; index >= 0; index--) {
                if(count >= 10) {
                    break;
                }
                long value = (Long) DoFrameWatcher.skipDurations.get(index);
                count++;
                sum += value;
            }

            if(count > 0) {
                average = sum / count;
            }
        }

        DoFrameWatcher.performanceLog.append(" total skip " + DoFrameWatcher.skipCount + " count, top 10 avg " + average);
        LoggerFactory.getTraceLogger().info("ScanPerformance", DoFrameWatcher.performanceLog.toString());
    }
}
