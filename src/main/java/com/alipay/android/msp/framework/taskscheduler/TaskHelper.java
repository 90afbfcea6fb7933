package com.alipay.android.msp.framework.taskscheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cashier's threads: a shared pool for background work and the main thread for the UI.
 */
public class TaskHelper {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Runs the task on the main thread: at once when called there, else posted. */
    public static void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI_HANDLER.post(task);
        }
    }

    public static void runOnUIThreadDelayed(Runnable task, long delayMillis) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }
}
