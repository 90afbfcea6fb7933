package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The memo alert's confirm on the SMS page: the page stays for another code. */
final class DatePickedCallback implements DialogInterface.OnClickListener {
    private final PASMSVerificationActivity activity;

    DatePickedCallback(final PASMSVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
