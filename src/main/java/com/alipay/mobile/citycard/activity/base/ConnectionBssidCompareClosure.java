package com.alipay.mobile.citycard.activity.base;

import android.content.DialogInterface;

/**
 * Cancel of the "NFC disabled" dialog: without NFC the page closes.
 */
final class ConnectionBssidCompareClosure implements DialogInterface.OnCancelListener {
    final BaseCityCardActivity activity;

    ConnectionBssidCompareClosure(BaseCityCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
