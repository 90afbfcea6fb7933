package com.alipay.mobile.bill.list.ui;

/** The empty list's "check earlier bills" action opens the date picker. */
final class CheckEarlierBillListener implements Runnable {
    final BillListActivity activity;

    CheckEarlierBillListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showDatePicker();
    }
}
