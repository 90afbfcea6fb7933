package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The error alert's confirm on the request page: the page stays for another try. */
final class PickPayerAlertListener implements DialogInterface.OnClickListener {
    private final PARequestForPayActivity activity;

    PickPayerAlertListener(final PARequestForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
