package com.alipay.mobile.pubsvc.ui;

import android.content.DialogInterface;

/**
 * The confirm button of the dialog that tells why a follow was refused: closes the dialog.
 */
final class AlertConfirmListener implements DialogInterface.OnClickListener {
    final FunctionSettingActivity activity;

    AlertConfirmListener(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
