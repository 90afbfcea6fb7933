/*
 * Runnable form of the showDateWindow call on the search editable activity, so that the same
 * action can be posted and run later.
 */
package com.alipay.mobile.bill.list.ui;

final class SearchEditableReloadRunnable implements Runnable {
    final BillListSearchEditableActivity activity;

    SearchEditableReloadRunnable(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void run() {
        BillListSearchEditableActivity.showDateWindow(this.activity);
    }
}
