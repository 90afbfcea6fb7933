package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The real-name alert's confirm: opens the real-name certification app and closes the page. */
final class AttestationConfirmListener implements DialogInterface.OnClickListener {
    private final PAPrepareToDispatchActivity activity;

    AttestationConfirmListener(final PAPrepareToDispatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.mApp.getMicroApplicationContext().startApp("09999977", "20000038", null);
        activity.finish();
    }
}
