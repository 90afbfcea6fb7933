/*
 * AppBackgroundReceiver posts this after the app goes to background; it shows the page's risk tips
 * through the receiver's page.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

/**
 * Delayed Refresh Runnable
 */
final class DelayedRefreshRunnable implements Runnable {
    final AppBackgroundReceiver receiver;

    DelayedRefreshRunnable(AppBackgroundReceiver receiver) {
        this.receiver = receiver;
    }

    public final void run() {
        receiver.page.showRiskTips();
    }
}
