package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Updates the page's barcode with the given dynamic id, for the page that shows it (the pay code view).
 */
final class DelayedPageLoadRunnable implements Runnable {
    final BarcodeFragmentPage page;
    final SoundPayView payCode;
    /**
     * forceRefresh and cacheEnabled are fixed at true and false, and run never reads them.
     */
    final boolean forceRefresh;
    final boolean cacheEnabled;
    final String dynamicId;

    /**
     * @param page BarcodeFragmentPage
     * @param dynamicId Dynamic ID
     * @param payCode PayCode
     */
    DelayedPageLoadRunnable(BarcodeFragmentPage page, String dynamicId, SoundPayView payCode) {
        this.page = page;
        this.dynamicId = dynamicId;
        forceRefresh = true;
        cacheEnabled = false;
        this.payCode = payCode;
    }

    public final void run() {
        // Uses the dynamic id and pay code captured when the runnable was built.
        page.updateBarcode(dynamicId, payCode);
    }
}
