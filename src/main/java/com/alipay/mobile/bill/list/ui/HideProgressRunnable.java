package com.alipay.mobile.bill.list.ui;

/** Takes the progress away on the main thread. */
final class HideProgressRunnable implements Runnable {
    final BillWordSearchActivity_ activity;

    HideProgressRunnable(BillWordSearchActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            BillWordSearchActivity_.hideProgress(activity);
        }
    }
}
