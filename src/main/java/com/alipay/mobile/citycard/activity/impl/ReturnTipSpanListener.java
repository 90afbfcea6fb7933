package com.alipay.mobile.citycard.activity.impl;

import android.app.Dialog;

import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * OK of "the card could not be read": the page closes.
 */
final class ReturnTipSpanListener implements DialogCallback2 {
    final RechargeCardActivity activity;

    ReturnTipSpanListener(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
