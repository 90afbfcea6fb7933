/*
 * Deferred task that re-enables the confirm button, skipped once the activity is finishing.
 */
package com.alipay.mobile.fund.ui;

final class TransferOutSettingUpdateRunnable implements Runnable {
    final FundAutoTransferOutSettingActivity_ activity;

    TransferOutSettingUpdateRunnable(FundAutoTransferOutSettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.enableConfirmButton();
        }
    }
}
