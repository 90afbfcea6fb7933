package com.alipay.mobile.onsitepay9.payer.fragments;

final class DelayedRefreshRunnable implements Runnable {
    final BackgroundReceiver receiver;

    DelayedRefreshRunnable(BackgroundReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // Posted by BackgroundReceiver 500 ms after the app goes to background.
        receiver.fragment.showRiskTips();
    }
}
