package com.alipay.mobile.citycard.widget;

import android.content.DialogInterface;

/**
 * Hands the dialog's onDismiss to the listener the page set on it (the dialog keeps it in its own field).
 */
final class AttachDismissListener implements DialogInterface.OnDismissListener {
    final AttachCardDialog dialog;

    AttachDismissListener(AttachCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onDismiss(d);
        }
    }
}
