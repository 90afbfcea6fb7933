package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

import com.drabelio.android.phone.zdoc.ui.UIState;

/** The quality alert's retry button: the page is captured again on a reset doc service. */
final class QualityRetryListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    QualityRetryListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "serverQuality_error", "retry");
        activity.resetPending = true;
        ZdocCaptureActivity.changeUiState(activity, UIState.CAPTURE);
    }
}
