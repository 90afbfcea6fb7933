/*
 * Deferred call that refreshes the list; it is skipped when the activity is already finishing, so
 * no work reaches a closing screen.
 */
package com.alipay.mobile.bill.list.ui;

final class ActivityFinishCheckRunnable implements Runnable {
    final BillListActivity_ activity;

    ActivityFinishCheckRunnable(BillListActivity_ aActivity) {
        this.activity = aActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.refreshList(this.activity);
        }
    }
}
