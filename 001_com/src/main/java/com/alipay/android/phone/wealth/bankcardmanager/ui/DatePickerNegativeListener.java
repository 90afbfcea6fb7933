package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.DialogInterface;

/** The expiry picker of step two was cancelled: it closes, the date stays as it was. */
final class DatePickerNegativeListener implements DialogInterface.OnClickListener {
    final AddBankCardStepTwoActivity activity;

    DatePickerNegativeListener(AddBankCardStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
