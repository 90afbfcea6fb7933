package com.alipay.mobile.citycard.activity.impl;

/**
 * The top-up needs the card again: asks to put it back on the phone (on the UI thread).
 */
final class RuleSetQueryRunnable implements Runnable {
    final RechargeCardActivity activity;

    RuleSetQueryRunnable(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.nfcWaitDialog.show();
        }
    }
}
