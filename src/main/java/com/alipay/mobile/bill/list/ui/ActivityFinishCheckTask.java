/*
 * Deferred call that hides the progress indicator, doing nothing once the activity has begun
 * finishing.
 */
package com.alipay.mobile.bill.list.ui;

final class ActivityFinishCheckTask implements Runnable {
    final BillListActivity_ activity;

    ActivityFinishCheckTask(BillListActivity_ aActivity) {
        this.activity = aActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.hideProgress(this.activity);
        }
    }
}
