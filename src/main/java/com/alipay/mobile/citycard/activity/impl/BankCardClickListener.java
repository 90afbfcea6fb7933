package com.alipay.mobile.citycard.activity.impl;

/**
 * The card was put back on the phone while a top-up waits for it: the top-up goes on with the new
 * channel.
 */
final class BankCardClickListener implements Runnable {
    final RechargeCardActivity activity;

    BankCardClickListener(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.actionDispatcher != null) {
            activity.actionDispatcher.process(activity.nfcChannel);
        }
    }
}
