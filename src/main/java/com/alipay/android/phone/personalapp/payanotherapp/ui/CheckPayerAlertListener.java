package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The payer check's refusal alert: the prepare page has nothing else to show, so it closes. */
final class CheckPayerAlertListener implements DialogInterface.OnClickListener {
    private final PAPrepareToDispatchActivity activity;

    CheckPayerAlertListener(final PAPrepareToDispatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
