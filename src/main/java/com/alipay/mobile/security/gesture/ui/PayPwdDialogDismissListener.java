package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobile.common.dialog.base.BasePwdInputDialog;

/** A password dialog of a gesture page closed: its keyboard goes too. */
final class PayPwdDialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseGestureActivity activity;

    PayPwdDialogDismissListener(BaseGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((BasePwdInputDialog) dialog).getBasePwdInputBox().hideInputMethod();
    }
}
