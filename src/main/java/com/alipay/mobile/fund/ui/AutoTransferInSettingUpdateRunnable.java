/*
 * Deferred task that re-enables the confirm action through enableConfirm, skipped once the
 * activity is finishing.
 */
package com.alipay.mobile.fund.ui;

final class AutoTransferInSettingUpdateRunnable implements Runnable {
    final FundAutoTransferInSettingActivity_ activity;

    AutoTransferInSettingUpdateRunnable(FundAutoTransferInSettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.enableConfirm();
        }
    }
}
