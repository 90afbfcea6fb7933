package com.alipay.android.phone.wallet.goldword.ui;

/**
 * Shows the "preparing" dialog while the created crowd is polled, unless the page is closing.
 */
final class ShowPreparingDialogTask implements Runnable {
    final MainActivity activity;

    ShowPreparingDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }
}
