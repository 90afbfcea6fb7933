/*
 * Runnable that defers a call to the main list activity's load, passing the string captured at
 * construction, so the load can be posted and run later.
 */
package com.alipay.mobile.bill.list.ui;

final class MainListLoadRunnable implements Runnable {
    final BillMainListActivity activity;
    final String param;

    MainListLoadRunnable(BillMainListActivity billMainListActivity, String str) {
        this.activity = billMainListActivity;
        this.param = str;
    }

    @Override
    public final void run() {
        this.activity.load(this.param);
    }
}
