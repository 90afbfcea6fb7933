package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Defers refreshDynamicCode, which receives the code captured at construction rather than any
 * later one.
 */
final class DynamicCodeRefreshRunnable implements Runnable {
    final /* synthetic */ boolean enabled;
    final /* synthetic */ boolean force;
    final /* synthetic */ String dynamicCode;
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    DynamicCodeRefreshRunnable(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld, String dynamicCode) {
        this.fragment = barcodePayLiteFragmentOld;
        this.dynamicCode = dynamicCode;
        this.enabled = true;
        this.force = false;
    }

    @Override
    public final void run() {
        this.fragment.refreshDynamicCode(this.dynamicCode);
    }
}
