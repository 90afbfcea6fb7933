/*
 * Close-button click handler for the balance setting screen. It records a tracking click and then
 * finishes the activity.
 */
package com.alipay.mobile.fund.ui;

import android.view.View;

import com.alipay.mobile.fund.util.FundSpmTracker;

final class BalanceSettingCloseListener implements View.OnClickListener {
    final FundAutoTransferBalanceSettingActivity activity;
    BalanceSettingCloseListener(FundAutoTransferBalanceSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        FundSpmTracker.trackClick("a124.b3597.c8318.d14632");
        activity.finish();
    }
}
