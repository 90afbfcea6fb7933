package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

/**
 * The confirm button of the message that a payment password was wrong: the payment password dialog opens
 * again, with the same switch state.
 */
final class SecurityResultConfirmListener implements DialogInterface.OnClickListener {

    final GestureVerifyActivity activity;
    final MobileSecurityResult result;
    final boolean isChecked;

    SecurityResultConfirmListener(GestureVerifyActivity activity, MobileSecurityResult result, boolean isChecked) {
        this.activity = activity;
        this.result = result;
        this.isChecked = isChecked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showPayPwdDialog(isChecked, activity.logonId);
    }
}
