package com.alipay.mobile.monitor.smoothness;

/**
 * One smoothness measurement of a page's scrolling: whether it may run, whether it is done, and
 * its score (the frames drawn per second while it ran).
 */
public class SmoothnessRequest {

    /** Whether the measurement may run. */
    public volatile boolean mCanWork = true;
    /** Whether it finished (a finished one is not started again). */
    public volatile boolean mDone;

    long startTime;
    long frames;
    long score;

    /** Frames per second of the finished run; 0 before it finished. */
    public long getScore() {
        return score;
    }

    /** Drops the run that is going on: its frames don't count. */
    public void invalidate() {
        startTime = 0;
        frames = 0;
    }
}
