package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Delayed task posted by onEnterBackground. It calls showRiskTips on the receiver's fragment.
 */
final class ShowRiskTipsRunnable implements Runnable {
    final /* synthetic */ RiskTipsBackgroundReceiver receiver;

    ShowRiskTipsRunnable(RiskTipsBackgroundReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.fragment.showRiskTips();
    }
}
