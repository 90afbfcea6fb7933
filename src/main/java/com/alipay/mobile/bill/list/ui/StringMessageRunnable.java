/*
 * Defers showing an error toast with the stored message; the call is skipped when the activity is
 * already finishing at run time.
 */
package com.alipay.mobile.bill.list.ui;

final class StringMessageRunnable implements Runnable {
    final BillListActivity_ activity;
    final String message;

    StringMessageRunnable(BillListActivity_ aActivity, String aMessage) {
        this.activity = aActivity;
        this.message = aMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.showErrorToast(this.activity, this.message);
        }
    }
}
