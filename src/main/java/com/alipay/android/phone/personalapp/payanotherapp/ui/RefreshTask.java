package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The real-name alert's cancel on the SMS page: closes the page. */
final class RefreshTask implements DialogInterface.OnClickListener {
    private final PASMSVerificationActivity activity;

    RefreshTask(final PASMSVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
