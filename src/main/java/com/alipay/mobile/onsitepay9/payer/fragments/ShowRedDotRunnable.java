package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Shows the red dot on the title bar.
 */
final class ShowRedDotRunnable implements Runnable {
    final BarcodeFragmentPage page;

    ShowRedDotRunnable(BarcodeFragmentPage page) {
        this.page = page;
    }

    public final void run() {
        // Only ever turns the red dot on.
        page.titleBar.setRedVisiable(true);
    }
}
