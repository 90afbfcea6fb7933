package com.alipay.mobile.pubsvc.ui;

import android.content.DialogInterface;

/**
 * The dialog that tells the account's service is not in use: the page closes.
 */
final class NotInUseDialogListener implements DialogInterface.OnClickListener {
    final FunctionSettingActivity activity;

    NotInUseDialogListener(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
