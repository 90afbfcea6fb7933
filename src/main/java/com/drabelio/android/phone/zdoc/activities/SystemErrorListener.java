package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

/** The system error alert's button: the run ends failed (301). */
final class SystemErrorListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    SystemErrorListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "systemException_error", "gotit");
        ZdocCaptureActivity.deliverResult(activity, 301, null);
    }
}
