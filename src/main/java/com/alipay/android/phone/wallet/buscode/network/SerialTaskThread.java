package com.alipay.android.phone.wallet.buscode.network;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.android.phone.wallet.buscode.util.BuscodeLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serial execution thread
 * 
 */
public class SerialTaskThread extends HandlerThread {
    
    private final static BuscodeLogger logger = new BuscodeLogger(SerialTaskThread.class);
    
    private AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Tasks posted and not yet finished or cancelled
     * */
    private List<Task> pendingTasks = new LinkedList<Task>();

    /**
     * Processor object that executes the task
     * */
    private Handler handler;

    /**
     * Execution task packaging
     * <p>Wraps a target runnable with a unique id
     **/
    class Task implements Runnable {

        protected Runnable target;

        protected int id;

        Task(Runnable t) {
            this.target = t;
            // Ids are unique within one SerialTaskThread. equals, contains and remove depend on
            // them, so posting the same runnable twice gives two distinct tasks.
            this.id = idCounter.getAndIncrement();
        }

        public String toString() {
            return "Task[id=" + id + ", target=" + target + "]";
        }

        public boolean equals(Object obj) {
            return obj instanceof Task && this.id == ((Task) obj).id;
        }

        public void run() {
            try {
                target.run();
            } catch (Throwable e) {
            	// Failures are logged and swallowed so the looper keeps running. The subclass
            	// bookkeeping after super.run() still happens.
            	logger.logError("execute task failed: " + e);
            }
        }
    }

    /**
     * Repeats at a fixed interval while still pending
     * 
     */
    final class DelayedTask extends Task {

        private int delayMillis;

        DelayedTask(Runnable target, int delayMillis) {
            super(target);
            this.delayMillis = delayMillis;
        }

        @Override
        public final void run() {
            super.run();

            // 执行实际任务之后，延期执行本体
            synchronized (pendingTasks) {
                // Reposts only while still pending, so cancelTask or clearTasks ends the
                // repetition. Each interval counts from the end of the previous run.
                if (pendingTasks.contains(this)) {
                    handler.postDelayed(this, delayMillis);
                }
            }
        }
    }

    /**
     * Single execution
     * <p>Removed from <code>pendingTasks</code> once it has run
     * */
    final class ImmediateTask extends Task {
        ImmediateTask(Runnable target) {
            super(target);
        }

        @Override
        public final void run() {
            super.run();

            // Drop the finished task from the pending list
            synchronized (pendingTasks) {
                // Removal matches by id, so only this posting is dropped. Other postings of the
                // same target stay.
                pendingTasks.remove(this);
            }
        }
    }

    /**
     * Construction method, starts the thread
     * */
    public SerialTaskThread() {
        // The constructor starts the thread, so handler exists before any post. The overridden
        // start ignores a second call.
        super("MyLooper");
        this.start();
    }

    private boolean started;
    
    /**
     * Wipe all tasks
     * */
    public final void clearTasks() {
        // 清除全部消息
        handler.removeCallbacksAndMessages(null);
        // 清除待执行队列
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    /**
     * Delete the remaining execution tasks in the waiting queue
     * @param run
     */
    public final void cancelTask(Runnable run) {
        synchronized (pendingTasks) {
            for (Iterator<Task> iter = pendingTasks.iterator(); iter.hasNext();) {
                Task task = iter.next();
                // Matches the runnable by identity and removes every posting of it, including
                // repeating ones.
                if (task.target == run) {
                    iter.remove();
                    // This also drops a queued repost. A run already in progress finishes but does
                    // not repost, since it is no longer pending.
                    handler.removeCallbacks(task);
                }
            }
        }
    }

    /**
     * Post a task that can be executed with intervals
     * 
     * @param run       Execution target
     * @param delayAnyway   Execution interval, delay per interval
     * @param delayFirst    Initially executed delay amount
     */
    public final void postTask(Runnable run, int delayAnyway, int delayFirst) {
        if (run == null) {
            return;
        }

        Task task;
        if (delayAnyway > 0) {
            task = new DelayedTask(run, delayAnyway);
        } else {
            task = new ImmediateTask(run);
        }

        synchronized (pendingTasks) {
            // Added before posting so that a task which runs at once already finds itself in the
            // list.
            pendingTasks.add(task);
        }

        // A delayFirst of 0 or less runs as soon as possible. A delayAnyway of 0 or less made a
        // one-shot task above.
        if (delayFirst > 0) {
            handler.postDelayed(task, delayFirst);
        } else {
            handler.post(task);
        }
    }

    @Override
    public synchronized void start() {
        if (!started) {
            // 实际启动
            super.start();

            // The handler is created once the looper is running
            handler = new Handler(getLooper());

            started = true;
        }
    }
}
