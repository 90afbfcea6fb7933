package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

import com.drabelio.android.phone.zdoc.ui.UIState;

/** The uploading dialog's cancel (the dialog is not cancelable): back to capture. */
final class UploadingDialogListener implements DialogInterface.OnCancelListener {
    final ZdocCaptureActivity activity;

    UploadingDialogListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ZdocCaptureActivity.changeUiState(activity, UIState.CAPTURE);
    }
}
