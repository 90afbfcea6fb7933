/*
 * Fills the applying screen's progress bar by calling updateProgress(100), the same body as
 * ApplyingCompleteRunnable, supplying the full value that ProgressTickRunnable's capped ticks
 * cannot reach.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;

final class ApplyingProgressFullRunnable implements Runnable {
    final ApplyingCardActivity activity;

    ApplyingProgressFullRunnable(
                                 ApplyingCardActivity applyingCardActivity) {
        this.activity = applyingCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        this.activity.updateProgress(100);
    }
}
