package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The real-name alert's confirm on the SMS page: opens the real-name certification app and closes the page. */
final class RefreshTimer implements DialogInterface.OnClickListener {
    private final PASMSVerificationActivity activity;

    RefreshTimer(final PASMSVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.mApp.getMicroApplicationContext().startApp("09999977", "20000038", null);
        activity.finish();
    }
}
