package com.alipay.mobile.quinox.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the steps of the start with their times: the boot logger records each step's time since
 * the previous one, the pre-launch logger a step's time since the logger was made. Each split is
 * written to the trace log.
 */
public class TimingLogger {

    private static final TimingLogger sBootLogger = new TimingLogger("BootLogger");
    private static final TimingLogger sPreLaunchLogger = new TimingLogger("PreLaunchLogger");

    private final String mLabel;
    private final long mStart;
    private long mLast;
    private final List<String> mSplits = new ArrayList<String>();

    public TimingLogger(String label) {
        mLabel = label;
        mStart = SystemClock.elapsedRealtime();
        mLast = mStart;
    }

    public static TimingLogger getBootLogger() {
        return sBootLogger;
    }

    public static TimingLogger getPreLaunchLogger() {
        return sPreLaunchLogger;
    }

    /** A step, timed from the previous split. */
    public synchronized void addSplit(String splitLabel) {
        long now = SystemClock.elapsedRealtime();
        record(splitLabel, now - mLast);
        mLast = now;
    }

    /** A step, timed from the logger's start. */
    public synchronized void addSplitSpecfic(String splitLabel) {
        long now = SystemClock.elapsedRealtime();
        record(splitLabel, now - mStart);
    }

    public synchronized List<String> getSplits() {
        return new ArrayList<String>(mSplits);
    }

    private void record(String splitLabel, long ms) {
        String line = splitLabel + ": " + ms + " ms";
        mSplits.add(line);
        TraceLogger.d(mLabel, line);
    }
}
