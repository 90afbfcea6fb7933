package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** The agreement text of step two: the service agreement opens as a web page. */
final class CheckBoxTextClickListener implements View.OnClickListener {
    final AddBankCardStepTwoActivity activity;

    CheckBoxTextClickListener(AddBankCardStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddBankCardStepTwoActivity.openServiceInfo(activity, activity.signExpressInfo.getAlipayProtocolUrl());
    }
}
