/*
 * Runnable that asks the selection activity to show its date window when run.
 */
package com.alipay.mobile.bill.list.ui;

final class SelectionRefreshRunnable implements Runnable {
    final BillListCommonSelectionActivity activity;

    SelectionRefreshRunnable(BillListCommonSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showDateWindow();
    }
}
