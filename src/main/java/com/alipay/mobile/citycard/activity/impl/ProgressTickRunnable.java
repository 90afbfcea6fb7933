/*
 * Advances the applying screen's progress by one tick: it reads the bar and writes back one more,
 * capped so that ticking alone never goes past 99.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;

final class ProgressTickRunnable implements Runnable {
    final ProgressTask task;

    ProgressTickRunnable(ProgressTask progressTask) {
        this.task = progressTask;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        int progress = this.task.activity.progressBar.getProgress();
        // E.g. 42 becomes 43, while 99 or 100 stays as it is.
        if (progress < 99) progress++;
        this.task.activity.updateProgress(progress);
    }
}
