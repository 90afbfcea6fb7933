package com.alipay.mobile.citycard.widget;

import android.content.DialogInterface;

/**
 * A cancelled LoadingDialog stops its countdown, then tells its owner's cancel listener.
 */
final class TickDialogCancelListener implements DialogInterface.OnCancelListener {
    final LoadingDialog dialog;

    TickDialogCancelListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        dialog.stopTicking();
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel(d);
        }
    }
}
