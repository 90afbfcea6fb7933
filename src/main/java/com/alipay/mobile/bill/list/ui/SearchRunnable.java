/*
 * Runnable that starts a new list request on the search selection activity when run.
 */
package com.alipay.mobile.bill.list.ui;

final class SearchRunnable implements Runnable {
    final BillListCommonSearchSelectionActivity activity;

    SearchRunnable(BillListCommonSearchSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.onRequestStart();
    }
}
