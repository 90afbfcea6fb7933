package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Defers refreshDynamicCode, which receives the code captured at construction rather than any
 * later one.
 */
final class BarcodePayLiteFragmentOld$24 implements Runnable {
    final /* synthetic */ boolean enabled;
    final /* synthetic */ boolean force;
    final /* synthetic */ String val$dynamicCode;
    final /* synthetic */ BarcodePayLiteFragmentOld this$0;

    BarcodePayLiteFragmentOld$24(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld, String dynamicCode) {
        this.this$0 = barcodePayLiteFragmentOld;
        this.val$dynamicCode = dynamicCode;
        this.enabled = true;
        this.force = false;
    }

    @Override
    public final void run() {
        this.this$0.refreshDynamicCode(this.val$dynamicCode);
    }
}
