package com.alipay.mobile.pubsvc.ui;

import android.content.DialogInterface;

/**
 * The error dialog shown when the account could not be loaded at all: the page closes.
 */
final class ErrorDialogListener implements DialogInterface.OnClickListener {
    final FunctionSettingActivity activity;

    ErrorDialogListener(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
