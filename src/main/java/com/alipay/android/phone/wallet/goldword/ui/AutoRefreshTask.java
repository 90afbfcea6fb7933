/*
 * Runnable that fetches the quotation and then reposts itself on the activity's handler, so the
 * fetch repeats every refreshInterval seconds.
 */
package com.alipay.android.phone.wallet.goldword.ui;

/**
 * auto refresh task.
 */
final class AutoRefreshTask implements Runnable {
    final MainActivity activity;

    AutoRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.queryQuotation();
        // The interval is in seconds and is converted to milliseconds, so an interval of 30 posts
        // the next run 30000 ms later.
        this.activity.handler.postDelayed(this, this.activity.refreshInterval * 1000);
    }
}
