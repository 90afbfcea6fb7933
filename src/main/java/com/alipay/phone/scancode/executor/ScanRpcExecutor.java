/*
 * Keeps one lazily created, process-wide single-thread executor for scan RPC work and records its
 * worker's Linux thread id in a static field. getInstance builds the instance with double-checked
 * locking on the class. close shuts the pool down and clears the instance, so the next getInstance
 * starts a new pool whose worker records its tid again. Callers still holding the old instance
 * after close get rejected submits, which execute logs and swallows.
 */
package com.alipay.phone.scancode.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码服务全局线程
 */
public class ScanRpcExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExecutorService           executor;
    /**
     * volatile so that the unlocked first read in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile ScanRpcExecutor instance;
    static volatile long              threadId;

    private ScanRpcExecutor() {
        executor = Executors.newSingleThreadExecutor(new ScanRpcThreadFactory(this));
        executor.execute(new ScanRpcTidUpdater(this));
    }

    public static ScanRpcExecutor getInstance() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], ScanRpcExecutor.class);
        if (redirect.isSupported) {
            return (ScanRpcExecutor) redirect.result;
        }

        new StringBuilder("getInstance(): ").append(instance);
        // The volatile field is read once into a local so the fast path costs a single volatile
        // read. The second check inside the lock keeps two racing callers from each creating a
        // pool.
        ScanRpcExecutor local = instance;
        if (local == null) {
            synchronized (ScanRpcExecutor.class) {
                if (instance == null) {
                    instance = new ScanRpcExecutor();
                }
                local = instance;
            }
        }
        return local;
    }

    public static void close() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "close()", new Class[0], Void.TYPE);
        if (redirect.isSupported) {
            return;
        }

        Logger.d("ScanRpcExecutor", "close(): mInstance = " + instance);
        synchronized (ScanRpcExecutor.class) {
            if (instance != null) {
                // Shutdown is skipped when the pool is already shutting down or finished. A fresh
                // shutdown still lets tasks already queued run to completion.
                if (instance.executor != null && !instance.executor.isShutdown() && !instance.executor.isTerminated()) {
                    instance.executor.shutdown();
                }
                instance = null;
            }
        }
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
                Logger.d("ScanRpcExecutor", e.getMessage());
            }
        } else {
            Logger.e("ScanRpcExecutor", "Executor is dead");
        }
    }
}
