/*
 * Deferred task that calls the activity's onHostRefresh, unless the activity is already finishing.
 */
package com.alipay.mobile.fund.ui;

final class TransferOutSettingRefreshRunnable implements Runnable {
    final FundAutoTransferOutSettingActivity_ activity;

    TransferOutSettingRefreshRunnable(FundAutoTransferOutSettingActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.onHostRefresh();
        }
    }
}
