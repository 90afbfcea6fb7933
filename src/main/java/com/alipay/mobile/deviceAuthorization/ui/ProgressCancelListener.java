package com.alipay.mobile.deviceAuthorization.ui;

import android.content.DialogInterface;

/** Cancelling the loading dialog before the detail has come leaves the page. */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final AuthDetailsInfoActivity activity;

    ProgressCancelListener(AuthDetailsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!activity.hasResult) {
            activity.finish();
        }
    }
}
