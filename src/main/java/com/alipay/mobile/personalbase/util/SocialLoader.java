/*
 * Runs one asynchronous load at a time, keeping only the latest request. Calls to process() are
 * funnelled onto the main thread, where each one drops any older request and starts a new
 * LoadTask. loadInBackground runs on an executor. Its result comes back through a main-looper
 * message to dispatchOnLoadComplete, which hands it to onFinish only if that task is still
 * current. A superseded load still in flight is parked in pendingTask and blocks the next start
 * until it returns. minExecuteTime enforces a gap after the previous load ended.
 */
package com.alipay.mobile.personalbase.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.concurrent.Executor;

/**
 * 社交自定义加载器
 */
public abstract class SocialLoader<D> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts far in the past so the first request is not throttled: with minExecuteTime 500, the
     * start time is -9500, which uptime always exceeds.
     */
    long lastLoadTime = -10000;
    /**
     * Minimum milliseconds between the end of one load and the start of the next; zero or negative
     * disables the wait.
     */
    long minExecuteTime;
    /**
     * The newest requested task, or null once it has finished or been dropped; only this task's
     * result reaches onFinish.
     */
    volatile LoadTask currentTask;
    /**
     * A replaced task whose background load has not yet reported back; while it is set, no new
     * task starts.
     */
    volatile LoadTask pendingTask;
    private Executor executor;
    /**
     * Bound to the main looper, so completions and delayed starts run on the main thread, the same
     * thread that process() uses.
     */
    private InternalHandler handler = new InternalHandler(Looper.getMainLooper());

    private void processInternal() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "processInternal()", new Class[0], Void.TYPE).isSupported) {
            // Drops or parks the previous task first, so at most one task is ever current.
            cancelLoad();
            this.currentTask = new LoadTask();
            SocialLogger.info("pb", "SocialLoader process new task: " + this.currentTask + " Thread: " + Thread.currentThread().getId());
            executePendingTask();
        }
    }

    final void executePendingTask() {
        // Starts nothing while an older load is still running; dispatchOnCancelled calls this
        // again once that load returns.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "executePendingTask()", new Class[0], Void.TYPE).isSupported && this.pendingTask == null && this.currentTask != null) {
            // Clears any earlier delayed post so the same task cannot be started twice.
            if (this.currentTask.scheduled) {
                this.currentTask.scheduled = false;
                this.handler.removeCallbacks(this.currentTask);
            }
            // If the last load ended at 5000 and minExecuteTime is 1000, a request at 5300 fails
            // this test and is posted for 6000. A request at 6200 runs at once.
            if (this.minExecuteTime <= 0 || SystemClock.uptimeMillis() >= this.lastLoadTime + this.minExecuteTime) {
                SocialLogger.debug("pb", "SocialLoader executePendingTask Thread :" + Thread.currentThread().getId());
                this.currentTask.run();
                return;
            }
            SocialLogger.debug("pb", "SocialLoader Waiting until " + (this.lastLoadTime + this.minExecuteTime) + " to execute: " + this.currentTask + " Thread :" + Thread.currentThread().getId());
            this.currentTask.scheduled = true;
            // postAtTime uses the uptimeMillis clock, matching lastLoadTime, so the task's run()
            // fires on the main thread when the gap has elapsed.
            this.handler.postAtTime(this.currentTask, this.lastLoadTime + this.minExecuteTime);
        }
    }

    private static class InternalHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InternalHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                // Message 1 is the only one sent, posted by the background load with its LoadTask
                // as obj.
                switch (msg.what) {
                    case 1:
                        ((SocialLoader.LoadTask) msg.obj).onFinish();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * One load request; result is written on the worker thread and read on the main thread after
     * the completion message arrives.
     */
    final class LoadTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        D result;
        /**
         * True while the task waits on the handler for its delayed start, so cancelLoad and
         * executePendingTask know to remove the callback.
         */
        boolean scheduled;

        LoadTask() {
        }

        public final void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                // Cleared because a delayed start has now fired, so a later cancel treats this
                // task as running rather than waiting.
                this.scheduled = false;
                Runnable backgroundLoad = new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            SocialLogger.debug("pb", "SocialLoader >>> doInBackground Thread :" + Thread.currentThread().getId() + " Task: " + LoadTask.this);
                            // Runs off the main thread; the result is stored on the task, then the
                            // message carries the task back so onFinish happens on the main
                            // thread.
                            LoadTask.this.result = SocialLoader.this.loadInBackground();
                            SocialLogger.debug("pb", "SocialLoader <<< doInBackground Thread :" + Thread.currentThread().getId() + " Task: " + LoadTask.this);
                            SocialLoader.this.handler.obtainMessage(1, LoadTask.this).sendToTarget();
                        }
                    }
                };
                // An executor given through setExecuter wins; with none set, the shared
                // BackgroundExecutor runs the load.
                if (SocialLoader.this.executor == null) {
                    BackgroundExecutor.execute(backgroundLoad);
                } else {
                    SocialLoader.this.executor.execute(backgroundLoad);
                }
            }
        }

        public final void onFinish() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinish()", new Class[0], Void.TYPE).isSupported) {
                SocialLoader.this.dispatchOnLoadComplete(this);
            }
        }
    }

    public abstract D loadInBackground();

    public abstract void onFinish(D d);

    /**
     * Returns true only when a load already running in the background was parked as pendingTask;
     * dropping a task that never started returns false.
     */
    public boolean cancelLoad() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cancelLoad()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        SocialLogger.debug("pb", "SocialLoader cancelLoad Thread :" + Thread.currentThread().getId());
        if (this.currentTask == null) {
            return false;
        }
        // A current task waiting behind a pending one has never started, so it is simply
        // discarded.
        if (this.pendingTask != null) {
            SocialLogger.debug("pb", "SocialLoader cancelLoad drop waiting task: " + this.currentTask + " Thread :" + Thread.currentThread().getId());
            if (this.currentTask.scheduled) {
                this.currentTask.scheduled = false;
                this.handler.removeCallbacks(this.currentTask);
            }
            this.currentTask = null;
            return false;
        } else if (this.currentTask.scheduled) {
            SocialLogger.debug("pb", "SocialLoader cancelLoad drop waiting time task: " + this.currentTask + " Thread :" + Thread.currentThread().getId());
            this.currentTask.scheduled = false;
            this.handler.removeCallbacks(this.currentTask);
            this.currentTask = null;
            return false;
        } else {
            // The running load cannot be stopped, so it becomes pendingTask: its result will be
            // ignored and the next task waits for it.
            this.pendingTask = this.currentTask;
            this.currentTask = null;
            return true;
        }
    }

    /**
     * Acts only for the parked task. It restarts the throttle from now, then starts whichever task
     * became current meanwhile.
     */
    void dispatchOnCancelled(LoadTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, "dispatchOnCancelled(com.alipay.mobile.personalbase.util.SocialLoader$LoadTask)", new Class[]{LoadTask.class}, Void.TYPE).isSupported && this.pendingTask == task) {
            SocialLogger.debug("pb", "SocialLoader dispatchOnCancelled " + task + " Thread :" + Thread.currentThread().getId());
            this.lastLoadTime = SystemClock.uptimeMillis();
            this.pendingTask = null;
            executePendingTask();
        }
    }

    public void dispatchOnLoadComplete(final LoadTask task) {
        if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, "dispatchOnLoadComplete(com.alipay.mobile.personalbase.util.SocialLoader$LoadTask)", new Class[]{LoadTask.class}, Void.TYPE).isSupported) {
            // A result from a replaced task is never delivered; it only releases the pending slot.
            if (this.currentTask != task) {
                SocialLogger.debug("pb", "SocialLoader dispatchOnLoadComplete Load complete of old task Thread :" + Thread.currentThread().getId());
                dispatchOnCancelled(task);
                return;
            }
            SocialLogger.debug("pb", "SocialLoader onFinish task : " + task + " result: " + task.result + " Thread :" + Thread.currentThread().getId());
            // Runs on the main thread with whatever loadInBackground returned, null included.
            onFinish(task.result);
            SocialLogger.debug("pb", "SocialLoader dispatchOnLoadComplete clear last task: " + this.currentTask + " Thread :" + Thread.currentThread().getId());
            // Marks the end of this load, starting the minExecuteTime window for the next one.
            this.lastLoadTime = SystemClock.uptimeMillis();
            this.currentTask = null;
        }
    }

    public void setExecuter(Executor executor) {
        // Takes effect for tasks started after this call; null restores BackgroundExecutor.
        this.executor = executor;
    }

    public void setMinExecuteTime(long minExecuteTime) {
        this.minExecuteTime = minExecuteTime;
    }

    public void process() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "process()", new Class[0], Void.TYPE).isSupported) {
            // Calls from other threads are re-posted to the main thread, so the task fields are
            // only changed there.
            if (!(Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId())) {
                if (this.handler != null) {
                    this.handler.post(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                SocialLoader.this.processInternal();
                            }
                        }
                    });
                    return;
                }
                return;
            }
            processInternal();
        }
    }
}
