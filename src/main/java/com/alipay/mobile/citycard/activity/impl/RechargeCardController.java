package com.alipay.mobile.citycard.activity.impl;

/**
 * The top-up is tried again, off the UI thread (RechargePhysicalLoadThread).
 */
final class RechargeCardController implements Runnable {
    final RechargeCardActivity activity;

    RechargeCardController(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.actionDispatcher != null) {
            new RechargePhysicalLoadThread(this).start();
        }
    }
}
