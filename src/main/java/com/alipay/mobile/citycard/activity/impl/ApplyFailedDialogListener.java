package com.alipay.mobile.citycard.activity.impl;

import android.app.Dialog;

import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * OK of "the card could not be opened": the applying page closes.
 */
final class ApplyFailedDialogListener implements DialogCallback2 {
    final ApplyingCardActivity activity;

    ApplyFailedDialogListener(ApplyingCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
