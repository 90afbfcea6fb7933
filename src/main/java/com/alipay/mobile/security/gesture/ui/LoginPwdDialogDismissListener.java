package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobile.common.dialog.base.BasePwdInputDialog;

/** A password dialog of a gesture page closed: its keyboard goes too. */
final class LoginPwdDialogDismissListener implements DialogInterface.OnDismissListener {
    final BaseGestureActivity activity;

    LoginPwdDialogDismissListener(BaseGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((BasePwdInputDialog) dialog).getBasePwdInputBox().hideInputMethod();
    }
}
