/*
 * Deferred call that shows the loading view, skipped when the activity is finishing at run time.
 */
package com.alipay.mobile.bill.list.ui;

final class ActivityRefreshRunnable implements Runnable {
    final BillListActivity_ activity;

    ActivityRefreshRunnable(BillListActivity_ aActivity) {
        this.activity = aActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.showLoadingView(this.activity);
        }
    }
}
