package com.alipay.mobile.citycard.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.widget.CardDialog;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * Tells that the phone has no NFC: one button, whose callback gets the confirm; cancelling the
 * dialog goes to cancelListener.
 */
public final class NoNfcFeatureDialogRunnable implements Runnable {
    final Activity activity;
    final DialogInterface.OnCancelListener cancelListener;
    final DialogCallback2 callback;

    public NoNfcFeatureDialogRunnable(Activity activity, DialogInterface.OnCancelListener cancelListener,
            DialogCallback2 callback) {
        this.activity = activity;
        this.cancelListener = cancelListener;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        CardDialog dialog = new CardDialog(activity, false);
        dialog.setMessage(activity.getString(CityCardResources.permission_no_nfc));
        dialog.setRightText(activity.getString(CityCardResources.dialog_ok));
        dialog.setCallback(callback);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }
}
