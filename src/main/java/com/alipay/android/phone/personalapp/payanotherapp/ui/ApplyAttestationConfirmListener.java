package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The real-name alert's confirm on the request page: opens the real-name certification app. */
final class ApplyAttestationConfirmListener implements DialogInterface.OnClickListener {
    private final PARequestForPayActivity activity;

    ApplyAttestationConfirmListener(final PARequestForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.mApp.getMicroApplicationContext().startApp("09999977", "20000038", null);
    }
}
