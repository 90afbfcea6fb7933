package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

/** The quit alert's quit button: the run ends as quit by the user (202). */
final class QuitCancelListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    QuitCancelListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "active_exit", "quit");
        ZdocCaptureActivity.deliverResult(activity, 202, null);
    }
}
