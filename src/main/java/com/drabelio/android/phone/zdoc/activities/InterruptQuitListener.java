package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

/** The interrupt alert's quit button: the run ends as quit by the user (202). */
final class InterruptQuitListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    InterruptQuitListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "backstage_interrupt", "quit");
        ZdocCaptureActivity.deliverResult(activity, 202, null);
    }
}
