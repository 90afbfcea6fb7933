package com.alipay.mobile.citycard.util;

import android.app.Activity;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.widget.CardDialog;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * One-button alerts of the city card pages.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** Shows message with an OK button whose press goes to callback; run on the UI thread. */
    public static void showAlertDialog(Activity activity, String message, DialogCallback2 callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CardDialog dialog = new CardDialog(activity, false);
        dialog.setMessage(message);
        dialog.setRightText(activity.getString(CityCardResources.dialog_ok));
        dialog.setCallback(callback);
        dialog.setCancelable(false);
        dialog.show();
    }
}
