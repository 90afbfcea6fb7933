package com.alipay.mobile.bill.list.ui;

/** Starts the first search once the page is set up. */
final class SearchStartRunnable implements Runnable {
    final BillWordSearchActivity activity;

    SearchStartRunnable(BillWordSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.resetSearch();
        }
    }
}
