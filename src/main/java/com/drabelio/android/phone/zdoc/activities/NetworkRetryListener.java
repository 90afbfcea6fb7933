package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

import com.drabelio.android.phone.zdoc.ui.UIState;

/** The network alert's retry button: the page is uploaded again. */
final class NetworkRetryListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    NetworkRetryListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "network_error", "retry");
        ZdocCaptureActivity.changeUiState(activity, UIState.UPLOADING);
        activity.uploadPage();
    }
}
