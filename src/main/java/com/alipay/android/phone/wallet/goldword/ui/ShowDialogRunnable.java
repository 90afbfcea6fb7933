/*
 * Runnable that shows the activity's progress dialog when it runs.
 */
package com.alipay.android.phone.wallet.goldword.ui;

/**
 * show progress dialog.
 */
final class ShowDialogRunnable implements Runnable {
    final MainActivity activity;

    ShowDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.progressDialog.show();
    }
}
