package com.alipay.mobile.framework.pipeline;

import android.os.Process;

/**
 * A pipeline task that holds back while the framework pauses background work (a sensitive scene:
 * the start, a payment code on screen), and runs at background priority while the priority is
 * adjusted.
 */
public class PausableRunnable implements Runnable {

    private static final PauseGate sGate = new PauseGate();
    private static volatile boolean sAdjustPriority;

    private final Runnable mTask;

    public PausableRunnable(Runnable task) {
        mTask = task;
    }

    public static void pause() {
        sGate.pause();
    }

    public static void resume() {
        sGate.resume();
    }

    public static void setAwaitTime(int awaitTime) {
        sGate.setAwaitTime(awaitTime);
    }

    public static void setAdjustPriority(boolean adjust) {
        sAdjustPriority = adjust;
    }

    @Override
    public void run() {
        sGate.await();
        if (sAdjustPriority) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        mTask.run();
    }
}
