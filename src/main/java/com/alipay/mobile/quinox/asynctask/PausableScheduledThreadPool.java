package com.alipay.mobile.quinox.asynctask;

import com.alipay.mobile.framework.pipeline.PauseGate;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** A quinox scheduled pool whose tasks hold back while background work is paused. */
public class PausableScheduledThreadPool extends ScheduledThreadPoolExecutor {

    private static final PauseGate sGate = new PauseGate();

    public PausableScheduledThreadPool(int corePoolSize) {
        super(corePoolSize);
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

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        sGate.await();
    }
}
