package com.alipay.mobile.citycard.activity.base;

/**
 * Runs on the UI thread once a card's data are read: the page shows them (onNfcPrepared).
 */
final class ScanResultsClosure implements Runnable {
    final BaseCityCardActivity activity;

    ScanResultsClosure(BaseCityCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onNfcPrepared();
    }
}
