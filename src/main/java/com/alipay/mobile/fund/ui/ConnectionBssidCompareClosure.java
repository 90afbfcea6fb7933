package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The confirm button: saves the switch's state with the amount typed.
 */
final class ConnectionBssidCompareClosure implements View.OnClickListener {
    final FundAutoTransferBalanceSettingActivity activity;

    ConnectionBssidCompareClosure(FundAutoTransferBalanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.submitToggleState();
    }
}
