package com.alipay.mobile.bill.list.ui;

/** Shows the progress on the main thread. */
final class ShowProgressRunnable implements Runnable {
    final BillWordSearchActivity_ activity;
    final String message;

    ShowProgressRunnable(BillWordSearchActivity_ activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            BillWordSearchActivity_.showProgress(activity, message);
        }
    }
}
