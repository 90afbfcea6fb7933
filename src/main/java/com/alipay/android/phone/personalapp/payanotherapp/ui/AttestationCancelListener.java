package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The real-name alert's cancel: closes the page. */
final class AttestationCancelListener implements DialogInterface.OnClickListener {
    private final PAPrepareToDispatchActivity activity;

    AttestationCancelListener(final PAPrepareToDispatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
