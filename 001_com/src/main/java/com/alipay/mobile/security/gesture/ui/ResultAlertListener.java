package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

/**
 * The confirm button of the message that a payment password was wrong: the payment password dialog opens
 * again, with the same switch state.
 */
final class ResultAlertListener implements DialogInterface.OnClickListener {

    final FingerPrintVerifyActivity activity;
    final MobileSecurityResult result;
    final boolean isChecked;

    ResultAlertListener(FingerPrintVerifyActivity activity, MobileSecurityResult result, boolean isChecked) {
        this.activity = activity;
        this.result = result;
        this.isChecked = isChecked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showPayPwdDialog(isChecked, activity.logonId);
    }
}
