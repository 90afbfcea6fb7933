package com.alipay.mobile.citycard.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.widget.CardDialog;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * Asks to turn NFC on: the right button ("Turn on") goes to openCallback, cancelling the dialog
 * (its left button or back) to cancelListener.
 */
public final class NfcDisabledDialogRunnable implements Runnable {
    final Activity activity;
    final DialogCallback2 openCallback;
    final DialogInterface.OnCancelListener cancelListener;

    public NfcDisabledDialogRunnable(Activity activity, DialogCallback2 openCallback,
            DialogInterface.OnCancelListener cancelListener) {
        this.activity = activity;
        this.openCallback = openCallback;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        CardDialog dialog = new CardDialog(activity, true);
        dialog.setMessage(activity.getString(CityCardResources.dialog_nfc_is_not_enable_in_wallet));
        dialog.leftText = activity.getString(CityCardResources.dialog_cancel);
        dialog.setRightText(activity.getString(CityCardResources.dialog_open));
        dialog.setCallback(openCallback);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
