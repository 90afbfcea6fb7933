package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

/**
 * The confirm button of the message that a payment password was wrong: the payment password dialog opens
 * again, with the same switch state.
 */
class ResultAlertListener implements DialogInterface.OnClickListener {

    final BaseGestureActivity activity;
    final boolean isChecked;

    ResultAlertListener(BaseGestureActivity activity, MobileSecurityResult result, boolean isChecked) {
        this.activity = activity;
        this.isChecked = isChecked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showPayPwdDialog(isChecked, activity.logonId);
    }
}
