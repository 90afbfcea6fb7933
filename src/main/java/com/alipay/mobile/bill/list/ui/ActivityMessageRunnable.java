/*
 * Carries a message to a later showProgress call on the activity; the message is fixed at
 * construction, and nothing is shown once the activity is finishing.
 */
package com.alipay.mobile.bill.list.ui;

final class ActivityMessageRunnable implements Runnable {
    final BillListActivity_ activity;
    final String message;

    ActivityMessageRunnable(BillListActivity_ aActivity, String aMessage) {
        this.activity = aActivity;
        this.message = aMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.showProgress(this.activity, this.message);
        }
    }
}
