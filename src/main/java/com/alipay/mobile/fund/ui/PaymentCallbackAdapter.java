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
            // Posted, so that the amount is read once the page has shown the setting it was given
            // (the page sets the switch before it fills the amount).
            activity.leftAmountInput.post(new Runnable() {
                @Override
                public void run() {
                    activity.showToggleButton3(true, activity.leftAmountInput.getInputedText(), false);
                }
            });
        } else {
            activity.showToggleButton3(false, null, true);
        }
    }
}
