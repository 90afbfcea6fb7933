/*
 * Defers opening a trade detail for the stored string, passed unchanged to openTradeDetail, unless
 * the activity is finishing at run time.
 */
package com.alipay.mobile.bill.list.ui;

final class StringTitleRunnable implements Runnable {
    final BillListActivity_ activity;
    final String message;

    StringTitleRunnable(BillListActivity_ aActivity, String aMessage) {
        this.activity = aActivity;
        this.message = aMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.openTradeDetail(this.activity, this.message);
        }
    }
}
