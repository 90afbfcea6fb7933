/*
 * Sets the applying screen's progress to 100 through updateProgress, a value ProgressTickRunnable
 * never reaches on its own because its ticks stop at 99.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;

final class ApplyingCompleteRunnable implements Runnable {
    final ApplyingCardActivity activity;

    ApplyingCompleteRunnable(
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
