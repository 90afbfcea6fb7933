/*
 * Wraps a one-thread ThreadPoolExecutor that runs scan tasks on a thread named "ARRecognize". open
 * must run before execute has any effect. close shuts the pool down and drops it, after which
 * execute only logs and isEmpty returns false. isEmpty reports whether no thread is running a
 * task, and callers use it to keep at most one job active.
 */
package com.alipay.mobile.scan.arplatform.camera;

import android.support.annotation.NonNull;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArDegradeConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ScanTaskExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ScanTaskExecutor";
    /**
     * Null before open and after a successful close.
     */
    private ThreadPoolExecutor executor;

    public void close(){
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE).isSupported) {
            if (executor != null && !executor.isShutdown()) {
                try {
                    // Interrupts a running task and removes queued ones, and the reference is
                    // cleared only if this succeeds.
                    executor.shutdownNow();
                    Logger.d(TAG, "Shutdown Successfully : " + executor);
                    executor = null;
                } catch (Exception e) {
                    Logger.e(TAG, "Shutdown executor failed");
                }
            }
        }
    }

    public void execute(Runnable command){
        if (!PatchProxy.proxy(new Object[]{command}, this, changeQuickRedirect, false, "execute(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            if (executor != null) {
                executor.execute(command);
            } else {
                Logger.e(TAG, "Executor is dead", new Throwable());
            }
        }
    }

    public boolean isEmpty(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isEmpty()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // Counts only threads running a task, not tasks waiting in the queue.
        if ((executor != null && executor.getActiveCount() == 0)){
            return true;
        }
        return false;
    }

    /**
     * 打开线程池
     */
    public void open(){
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "open()", new Class[0], Void.TYPE).isSupported) {
            // Fixed size 1, so tasks run one after another in submission order.
            executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            // The pool creates its thread only on the first execute, so the thread comes from this
            // factory.
            executor.setThreadFactory(new ThreadFactory() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, "newThread(java.lang.Runnable)", new Class[]{Runnable.class}, Thread.class);
                    if (proxyResult.isSupported) {
                        return (Thread) proxyResult.result;
                    }

                    Thread thread = new Thread(r, "ARRecognize");
                    ArDegradeConfig degradeConfig = ArConfigManager.getInstance().getArDegradeConfig();
                    // A missing config leaves normal priority. Only an explicit
                    // lowerThreadPriority flag lowers it.
                    if (degradeConfig != null && degradeConfig.lowerThreadPriority) {
                        Logger.d(TAG, "Lower recognize thread priority");
                        thread.setPriority(Thread.MIN_PRIORITY);
                    }
                    return thread;
                }
            });
            // Rejected tasks are dropped silently instead of throwing RejectedExecutionException.
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            Logger.d(TAG, "Open Successfully : " + executor);
        }
    }
}
