package com.alipay.mobile.citycard.util;

import android.app.Activity;

/**
 * Runs task only while activity is still open (a posted dialog must not reach a closed page).
 */
public final class SafeActivityRunnable implements Runnable {
    final Activity activity;
    final Runnable task;

    public SafeActivityRunnable(Activity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        if (activity != null && !activity.isFinishing() && task != null) {
            task.run();
        }
    }
}
