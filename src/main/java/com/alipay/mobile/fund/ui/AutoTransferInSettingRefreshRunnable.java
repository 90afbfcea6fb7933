/*
 * Deferred task that calls the activity's onHostRefresh, unless the activity is already finishing
 * by then.
 */
package com.alipay.mobile.fund.ui;

final class AutoTransferInSettingRefreshRunnable implements Runnable {
    final FundAutoTransferInSettingActivity_ activity;

    AutoTransferInSettingRefreshRunnable(FundAutoTransferInSettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.onHostRefresh();
        }
    }
}
