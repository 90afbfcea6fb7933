package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * A tap on the (not editable) day field opens the day picker.
 */
final class ArrivingDateClickListener implements View.OnClickListener {
    final FundAutoTransferOutSettingActivity activity;

    ArrivingDateClickListener(FundAutoTransferOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectDateOk(view);
    }
}
