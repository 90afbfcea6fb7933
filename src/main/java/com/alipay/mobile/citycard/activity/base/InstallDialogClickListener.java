package com.alipay.mobile.citycard.activity.base;

import android.app.Dialog;

import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * Confirm of the "no NFC" dialog: closes the dialog and the page.
 */
final class InstallDialogClickListener implements DialogCallback2 {
    final BaseCityCardActivity activity;

    InstallDialogClickListener(BaseCityCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
