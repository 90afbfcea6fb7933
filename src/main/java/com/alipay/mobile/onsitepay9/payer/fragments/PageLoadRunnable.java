/*
 * Defers showing a dynamic code; run passes the stored code to the fragment's showDynamicCode, and
 * the two flags are fixed by the constructor.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

final class PageLoadRunnable implements Runnable {
    final boolean otherFlag;
    final String dynamicCode;
    final BarcodePayFragmentOld fragment;
    final boolean extraFlag;

    PageLoadRunnable(BarcodePayFragmentOld fragment2, String s) {
        this.fragment = fragment2;
        this.dynamicCode = s;
        this.otherFlag = false;
        this.extraFlag = true;
    }

    @Override
    public final void run() {
        fragment.showDynamicCode(dynamicCode);
    }
}
