package com.alipay.mobile.fund.ui;

/**
 * After a save, the page closes (its result has shown for a moment).
 */
final class BalanceSettingDelayedTask implements Runnable {
    final FundAutoTransferBalanceSettingActivity activity;

    BalanceSettingDelayedTask(FundAutoTransferBalanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
