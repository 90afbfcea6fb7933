package com.alipay.mobile.citycard.activity.impl;

import android.app.Dialog;

import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * OK of "the wallet service can't be reached": the page can't read virtual cards, so it closes.
 */
final class WalletServiceMissingListener implements DialogCallback2 {
    final HomePageActivity activity;

    WalletServiceMissingListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogConfirm(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
