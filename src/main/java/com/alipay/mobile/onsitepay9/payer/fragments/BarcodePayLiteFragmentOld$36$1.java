package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Delayed task posted by onEnterBackground. It calls showRiskTips on the receiver's fragment.
 */
final class BarcodePayLiteFragmentOld$36$1 implements Runnable {
    final /* synthetic */ BarcodePayLiteFragmentOld$36 this$1;

    BarcodePayLiteFragmentOld$36$1(BarcodePayLiteFragmentOld$36 receiver) {
        this.this$1 = receiver;
    }

    @Override
    public final void run() {
        this.this$1.fragment.showRiskTips();
    }
}
