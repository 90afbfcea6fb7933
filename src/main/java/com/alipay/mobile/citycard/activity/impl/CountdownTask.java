package com.alipay.mobile.citycard.activity.impl;

import java.util.TimerTask;

/**
 * The opening countdown: once it has run, the tip below tells seconds rather than minutes.
 */
final class CountdownTask extends TimerTask {
    final ApplyingCardActivity activity;

    CountdownTask(ApplyingCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplyingCardActivity.showTipsBelowInSeconds(activity);
            }
        });
    }
}
