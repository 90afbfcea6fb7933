package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

import com.drabelio.android.phone.zdoc.ui.UIState;

/** The upload success dialog's cancel (the dialog is not cancelable): back to capture. */
final class UploadEndDialogListener implements DialogInterface.OnCancelListener {
    final ZdocCaptureActivity activity;

    UploadEndDialogListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ZdocCaptureActivity.changeUiState(activity, UIState.CAPTURE);
    }
}
