package com.alipay.mobile.citycard.activity.impl;

/**
 * Hides the page's progress dialog (on the UI thread).
 */
final class AmountFocusListener implements Runnable {
    final RechargeCardActivity activity;

    AmountFocusListener(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.dialogHelper.dismissProgressDialog();
    }
}
