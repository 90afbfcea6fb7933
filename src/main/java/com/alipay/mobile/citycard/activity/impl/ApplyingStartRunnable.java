/*
 * Puts the applying screen into its starting state: it clears the applying state, sets the
 * applying title, zeroes the progress bar, then starts ticking.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;

final class ApplyingStartRunnable implements Runnable {
    final ApplyingCardActivity activity;

    ApplyingStartRunnable(ApplyingCardActivity applyingCardActivity) {
        this.activity = applyingCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        ApplyingCardActivity.resetApplyingState(activity);
        this.activity.titleBar.setTitleText(this.activity.getResources()
            .getString(CityCardResources.title_virtual_card_applying));
        // Zeroing before startProgressTicking makes the ticks count up from 0 rather than from a
        // leftover value.
        this.activity.progressBar.setProgress(0);
        ApplyingCardActivity.startProgressTicking(activity);
    }
}
