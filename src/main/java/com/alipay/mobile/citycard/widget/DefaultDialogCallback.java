package com.alipay.mobile.citycard.widget;

import android.app.Dialog;

/**
 * A CardDialog's confirm action until its owner sets another: the dialog just closes.
 */
final class DefaultDialogCallback implements DialogCallback2 {
    final CardDialog dialog;

    DefaultDialogCallback(CardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDialogConfirm(Dialog dialog) {
        dialog.dismiss();
    }
}
