/*
 * Runs submitted tasks on one worker thread that exists only between open and close. open builds
 * the pool and sets it to drop rejected tasks, execute forwards tasks to it, isEmpty reports
 * whether no task is running, and close stops the pool and clears the reference. Once close has
 * run, execute only logs an error until open is called again. Each method first asks PatchProxy
 * and skips its own body when the result reports isSupported.
 */
package com.alipay.mobile.ar.camera;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ScanTaskExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ScanTaskExecutor";

    // Single-threaded pool so tasks run one after another in submission order
    private ThreadPoolExecutor executor;

    public void close() {
        // Does nothing when the pool was never opened or is already shut down; shutdownNow
        // interrupts the running task and drops queued ones rather than waiting for them.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE).isSupported && this.executor != null && !this.executor.isShutdown()) {
            try {
                this.executor.shutdownNow();
                Logger.d(TAG, "Shutdown Successfully : " + this.executor);
                this.executor = null;
            } catch (Exception e) {
                Logger.e(TAG, "Shutdown executor failed");
            }
        }
    }

    public void execute(Runnable task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, "execute(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            if (this.executor != null) {
                this.executor.execute(task);
            } else {
                // The new Throwable is only logged, never thrown, so the stack trace shows which
                // caller submitted to a closed executor.
                Logger.e(TAG, "Executor is dead", new Throwable());
            }
        }
    }

    public boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isEmpty()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns false when no pool exists, and counts only running tasks, so tasks still queued
        // behind an idle moment are not reflected.
        return this.executor != null && this.executor.getActiveCount() == 0;
    }

    public void open() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "open()", new Class[0], Void.TYPE).isSupported) {
            this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            // A rejected task is dropped silently instead of raising RejectedExecutionException in
            // the caller.
            this.executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            Logger.d(TAG, "Open Successfully : " + this.executor);
        }
    }
}
