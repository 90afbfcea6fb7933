package com.alipay.mobile.citycard.activity.base;

import android.content.DialogInterface;

/**
 * The only button of the "NFC permission denied" dialog: the page closes.
 */
final class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    final BaseCityCardActivity activity;

    PermissionDeniedClickListener(BaseCityCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
