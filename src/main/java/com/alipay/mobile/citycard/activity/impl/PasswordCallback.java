package com.alipay.mobile.citycard.activity.impl;

import android.content.DialogInterface;

/**
 * The top-up request was refused and its message cancelled: the page's progress goes away.
 */
final class PasswordCallback implements DialogInterface.OnCancelListener {
    final RechargeCardActivity activity;

    PasswordCallback(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.runOnUiThread(new AmountFocusListener(activity));
    }
}
