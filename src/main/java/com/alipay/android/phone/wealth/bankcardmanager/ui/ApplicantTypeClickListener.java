package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** The certificate type row: the type choice opens with the current type checked. */
final class ApplicantTypeClickListener implements View.OnClickListener {
    final AddBankCardStepTwoActivity activity;
    final String[] items;
    final String[] codes;
    final String[] values;

    ApplicantTypeClickListener(AddBankCardStepTwoActivity activity, String[] items, String[] codes, String[] values) {
        this.activity = activity;
        this.items = items;
        this.codes = codes;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        AddBankCardStepTwoActivity.showCertTypeDialog(activity, items, codes, values, activity.certType);
    }
}
