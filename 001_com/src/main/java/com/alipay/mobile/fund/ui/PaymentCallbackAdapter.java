package com.alipay.mobile.fund.ui;

import android.view.View;

import com.alipay.mobile.commonui.widget.APAbsTableView;

/**
 * The switch: on shows the amount to keep in the balance (saved with the confirm button); off is
 * saved at once.
 */
final class PaymentCallbackAdapter implements APAbsTableView.OnSwitchListener {
    final FundAutoTransferBalanceSettingActivity activity;

    PaymentCallbackAdapter(FundAutoTransferBalanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchListener(boolean isOn, View view) {
        if (isOn) {
            activity.showToggleButton3(true, activity.leftAmountInput.getInputedText(), false);
        } else {
            activity.showToggleButton3(false, null, true);
        }
    }
}
