/*
 * Wraps a one-thread pool for scan-cache work and records the Linux thread id of its worker in a
 * static field, which getThreadId reads. The constructor queues a tid-recording task first, so on
 * the single FIFO worker it runs before any task passed to execute. The enabled flag starts true
 * and turns false once a submit throws, the pool is missing, or close is called. Nothing here sets
 * it back to true for that instance.
 */
package com.alipay.phone.scancode.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 扫码服务全局线程
 */
public class ScanCacheExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ThreadPoolExecutor        executor;
    private boolean                   enabled;
    /**
     * Shared by all instances and written under the class lock by the tid updater. It stays zero
     * until that task has run, and whichever instance's updater runs last overwrites it.
     */
    static volatile long              threadId;

    public ScanCacheExecutor() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1, new ScanCacheThreadFactory(this));
        executor.execute(new ScanExecutorTidUpdater(this));
        enabled = true;
    }

    public synchronized static long getThreadId() {
        return threadId;
    }

    public final void execute(Runnable runnable) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[] { runnable }, this, changeQuickRedirect, false, "execute(java.lang.Runnable)",
                new Class[] { Runnable.class }, Void.TYPE);
        if (redirect.isSupported) {
            return;
        }

        if (executor != null) {
            try {
                executor.execute(runnable);
            } catch (Exception e) {
                Logger.d("ScanExecutor", e.getMessage());
                enabled = false;
            }
        } else {
            Logger.e("ScanExecutor", "Executor is dead");
            enabled = false;
        }
    }

    public final boolean isEnabled() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isEnabled()", new Class[0], Boolean.TYPE);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }

        Logger.d("ScanExecutor", "isEnable(): " + enabled);
        return enabled;
    }

    public final void close() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE);
        if (redirect.isSupported) {
            return;
        }

        Logger.d("ScanExecutor", "close(executor==null): " + (executor == null));
        if (executor != null) {
            // shutdown lets tasks already queued finish but rejects later submits, which execute
            // then turns into enabled = false.
            executor.shutdown();
        }
        enabled = false;
    }
}
