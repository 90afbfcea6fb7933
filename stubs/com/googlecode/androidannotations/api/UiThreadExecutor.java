/*
 * Stand-in for the main-thread executor of the annotation library's runtime (the package the
 * tree's generated classes import; no served version has it): runs a runnable on the main thread
 * after a delay, and cancels the runnables of an id.
 */
package com.googlecode.androidannotations.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadExecutor() {
    }

    public static void runTask(String id, Runnable task, long delay) {
        if ("".equals(id)) {
            HANDLER.postDelayed(task, delay);
            return;
        }
        HANDLER.postAtTime(task, id, SystemClock.uptimeMillis() + delay);
    }

    public static void cancelAll(String id) {
        HANDLER.removeCallbacksAndMessages(id);
    }
}
