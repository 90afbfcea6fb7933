package com.alipay.mobile.citycard.widget;

import android.content.DialogInterface;

/**
 * A dismissed LoadingDialog stops its countdown, then tells its owner's dismiss listener.
 */
final class TickDialogDismissListener implements DialogInterface.OnDismissListener {
    final LoadingDialog dialog;

    TickDialogDismissListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.stopTicking();
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onDismiss(d);
        }
    }
}
