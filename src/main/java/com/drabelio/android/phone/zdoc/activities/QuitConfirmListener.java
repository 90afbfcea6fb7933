package com.drabelio.android.phone.zdoc.activities;

import android.content.DialogInterface;

import com.drabelio.android.phone.zdoc.ui.UIState;

/** The quit alert's positive button: the user stays, capture goes on. */
final class QuitConfirmListener implements DialogInterface.OnClickListener {
    final ZdocCaptureActivity activity;

    QuitConfirmListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZdocCaptureActivity.recordAlertChoose(activity, "active_exit", "continue");
        ZdocCaptureActivity.changeUiState(activity, UIState.CAPTURE);
    }
}
