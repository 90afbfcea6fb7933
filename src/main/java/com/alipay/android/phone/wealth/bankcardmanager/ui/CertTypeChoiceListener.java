package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.DialogInterface;

/**
 * A certificate type was chosen: the row shows its name, the number field takes its hint and is
 * emptied, and the choice closes.
 */
final class CertTypeChoiceListener implements DialogInterface.OnClickListener {
    final AddBankCardStepTwoActivity activity;
    final String[] items;
    final String[] codes;
    final String[] values;

    CertTypeChoiceListener(AddBankCardStepTwoActivity activity, String[] items, String[] codes, String[] values) {
        this.activity = activity;
        this.items = items;
        this.codes = codes;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setApplicantInfo(items[which], codes[which], values[which]);
        activity.refreshSubmitState();
        dialog.dismiss();
    }
}
