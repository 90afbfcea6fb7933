package com.alipay.mobile.framework.pipeline;

import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool whose tasks hold back while background work is paused; with a dispatch manager
 * set, the manager gets each task first.
 */
public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

    private static final PauseGate sGate = new PauseGate();
    private static volatile IDispatchManager sDispatchManager;

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                      TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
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

    public static void setDispatchManager(IDispatchManager dispatchManager) {
        sDispatchManager = dispatchManager;
    }

    @Override
    public void execute(Runnable command) {
        IDispatchManager manager = sDispatchManager;
        if (manager != null && manager.onDispatch(command)) {
            return;
        }
        super.execute(command);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        sGate.await();
        AnalysedRunnableManager.onRunnableStart(r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        AnalysedRunnableManager.onRunnableEnd(r);
        super.afterExecute(r, t);
    }
}
