package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.DialogInterface;

/** The error alert's confirm on the prepare page: closes the page. */
final class PickPayerConfirmListener implements DialogInterface.OnClickListener {
    private final PAPrepareToDispatchActivity activity;

    PickPayerConfirmListener(final PAPrepareToDispatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
