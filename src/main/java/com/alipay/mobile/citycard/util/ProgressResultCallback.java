package com.alipay.mobile.citycard.util;

import android.app.Dialog;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.ApplyingCardActivity;
import com.alipay.mobile.citycard.widget.CardDialog;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * Back pressed while a card is being opened: asks (message) whether to leave; OK leaves the page.
 */
public final class ProgressResultCallback implements Runnable {
    final ApplyingCardActivity activity;
    final String message;

    public ProgressResultCallback(ApplyingCardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        CardDialog dialog = new CardDialog(activity, true);
        dialog.setMessage(message);
        dialog.leftText = activity.getString(CityCardResources.dialog_cancel);
        dialog.setRightText(activity.getString(CityCardResources.dialog_ok));
        dialog.setCallback(new DialogCallback2() {
            @Override
            public void onDialogConfirm(Dialog d) {
                d.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }
}
