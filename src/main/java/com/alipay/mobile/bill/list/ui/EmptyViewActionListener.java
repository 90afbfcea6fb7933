package com.alipay.mobile.bill.list.ui;

/** The empty search result's "check earlier bills" action opens the date window. */
final class EmptyViewActionListener implements Runnable {
    final BillWordSearchActivity activity;

    EmptyViewActionListener(BillWordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showDateWindow();
    }
}
