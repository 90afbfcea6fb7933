package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** The expiry field (or its box) was tapped: the year and month picker opens. */
final class ExpiredDateClickListener implements View.OnClickListener {
    final AddBankCardStepTwoActivity activity;

    ExpiredDateClickListener(AddBankCardStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCustomDatePicker();
    }
}
