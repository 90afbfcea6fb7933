package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

/** The quality alert's quit button: the run ends as quit by the user (202). */
final class QualityQuitListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    QualityQuitListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "serverQuality_error", "quit");
        ZdocCaptureActivity.deliverResult(activity, 202, null);
    }
}
