package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * A tap on the (not editable) day field opens the day picker.
 */
final class DatePickClickListener implements View.OnClickListener {
    final FundAutoTransferInSettingActivity activity;

    DatePickClickListener(FundAutoTransferInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectDateOk(view);
    }
}
