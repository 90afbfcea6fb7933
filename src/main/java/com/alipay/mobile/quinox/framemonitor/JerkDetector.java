/*
 * When fired, gathers diagnostics for the period from startTime to now and queues them for saving.
 * It reads the main-thread stacks sampled in that window, the dominant main-thread stack, the
 * all-threads dump taken in the window and the CPU usage near now, then hands them with the block
 * duration to a SaveJerkTask on AsyncTaskExecutor.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.os.SystemClock;

import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.framemonitor.cpu.CpuInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

public final class JerkDetector extends PeriodicSampler2 {
    private JerkMonitor watch;
    /**
     * Wall-clock millis when the current block started; reset to 0 on stop.
     */
    long startTime = 0;

    public JerkDetector(JerkMonitor watch) {
        this.watch = watch;
        TraceLogger.d("JerkMonitor", "ANR timeout threshold: 1000");
    }

	@Override
    final void sample() {
        TraceLogger.i("JerkMonitor", "timeout");
        if (this.watch != null) {
            long start = SystemClock.elapsedRealtime();

            JerkMonitor monitor = watch;
            long blockStart = startTime;
            long now = System.currentTimeMillis();
            TraceLogger.w("JerkMonitor", "notifyBlockEvent, jerk time: " + (now - blockStart));
            // A mismatch with the monitor's own start time is only logged; collection still uses
            // startTime.
            if (monitor.startTimestamp != blockStart) {
                TraceLogger.e("JerkMonitor", "mStartTimestamp != startTime: " + monitor.startTimestamp + ", " + blockStart);
            }
            try {
                String stacks = monitor.mainThreadSampler.dumpStacks(blockStart, now);
                String summary = monitor.mainThreadSampler.dominantStack(blockStart, now);
                String allThreads = monitor.allThreadsSampler.findSample(blockStart, now);
                CpuInfo cpuInfo = monitor.cpuSampler.getUsageAt(now);
                AsyncTaskExecutor.getInstance()
                        .execute(new JerkMonitor.SaveJerkTask(summary, allThreads, stacks, cpuInfo, now - blockStart),
                                "save-jerk-stacktrace");
            } catch (Throwable e) {
                // Any failure while collecting is logged, and nothing is queued.
                TraceLogger.w("JerkMonitor", e);
            }

            TraceLogger.d("JerkMonitor", "notifyBlockEvent cost time: " + (SystemClock.elapsedRealtime() - start));
        }
    }
}
