package com.alipay.mobile.citycard.activity.base;

import android.content.DialogInterface;

/**
 * Negative button of the "wallet NFC disabled" dialog: the reading stays off, so the page closes.
 */
final class CancelAlipayNfcListener implements DialogInterface.OnClickListener {
    final BaseCityCardActivity activity;

    CancelAlipayNfcListener(BaseCityCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
