package com.alipay.mobile.citycard.widget;

import android.content.DialogInterface;

/**
 * Hands the dialog's onShow to the listener the page set on it (the dialog keeps it in its own field).
 */
final class AttachShowListener implements DialogInterface.OnShowListener {
    final AttachCardDialog dialog;

    AttachShowListener(AttachCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface d) {
        if (dialog.showListener != null) {
            dialog.showListener.onShow(d);
        }
    }
}
