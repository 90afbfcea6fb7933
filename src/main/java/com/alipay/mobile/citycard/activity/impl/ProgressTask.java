package com.alipay.mobile.citycard.activity.impl;

import java.util.TimerTask;

/**
 * Each tick moves the opening progress on by one (on the UI thread).
 */
final class ProgressTask extends TimerTask {
    final ApplyingCardActivity activity;

    ProgressTask(ApplyingCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ProgressTickRunnable(this));
    }
}
