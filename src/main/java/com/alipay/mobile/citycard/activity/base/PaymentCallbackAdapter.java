package com.alipay.mobile.citycard.activity.base;

import android.content.DialogInterface;

/**
 * Cancel of the "no NFC" dialog: the page can do nothing without NFC, so it closes.
 */
final class PaymentCallbackAdapter implements DialogInterface.OnCancelListener {
    final BaseCityCardActivity activity;

    PaymentCallbackAdapter(BaseCityCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
