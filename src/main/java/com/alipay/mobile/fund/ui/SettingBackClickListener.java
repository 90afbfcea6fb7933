package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The title bar's back button: leaves the page as the back key does.
 */
final class SettingBackClickListener implements View.OnClickListener {
    final FundAutoTransferInSettingActivity activity;

    SettingBackClickListener(FundAutoTransferInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
