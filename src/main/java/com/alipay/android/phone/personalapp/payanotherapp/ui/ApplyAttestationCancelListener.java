package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The real-name alert's cancel on the request page: the page stays. */
final class ApplyAttestationCancelListener implements DialogInterface.OnClickListener {
    private final PARequestForPayActivity activity;

    ApplyAttestationCancelListener(final PARequestForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
