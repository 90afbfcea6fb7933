package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

import com.drabelio.android.phone.zdoc.ui.UIState;

/** The interrupt alert's positive button: the scan starts again. */
final class InterruptRetryListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    InterruptRetryListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "backstage_interrupt", "retry");
        ZdocCaptureActivity.changeUiState(activity, UIState.CAPTURE);
    }
}
