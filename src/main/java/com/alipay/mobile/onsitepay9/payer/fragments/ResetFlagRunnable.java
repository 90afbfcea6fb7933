package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Clears the disconnected flag and hides the alert info.
 */
final class ResetFlagRunnable implements Runnable {
    final BarcodeFragmentPage page;

    ResetFlagRunnable(BarcodeFragmentPage page) {
        this.page = page;
    }

    public final void run() {
        // The flag is cleared before the alert is hidden.
        page.disconnected = false;
        page.hideAlertInfo();
    }
}
