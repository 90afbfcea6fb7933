package com.alipay.mobile.quinox.asynctask;

import android.os.Process;

import com.alipay.mobile.framework.pipeline.PauseGate;

/**
 * A quinox task that holds back while background work is paused (see
 * com.alipay.mobile.framework.pipeline.PausableRunnable for the framework's pipeline), and runs at
 * background priority while the priority is adjusted.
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
