package com.alipay.mobile.citycard.widget;

import android.content.DialogInterface;

/**
 * Hands the dialog's onCancel to the listener the page set on it (the dialog keeps it in its own field).
 */
final class AttachCancelListener implements DialogInterface.OnCancelListener {
    final AttachCardDialog dialog;

    AttachCancelListener(AttachCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface d) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel(d);
        }
    }
}
