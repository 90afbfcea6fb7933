package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

/** The retry-exceeded alert's button: the run ends failed (301). */
final class MaxRetryListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    MaxRetryListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "overthreshold_error", "gotit");
        ZdocCaptureActivity.deliverResult(activity, 301, null);
    }
}
