package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The payer check's refusal alert on the request page: the payer shown stays. */
final class ResultAlertListener implements DialogInterface.OnClickListener {
    private final PARequestForPayActivity activity;

    ResultAlertListener(final PARequestForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
