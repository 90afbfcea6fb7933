package com.alipay.mobile.citycard.util;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.ApplyVirtualCardActivity;
import com.alipay.mobile.citycard.widget.CardDialog;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * Before the card is opened: tells that the page must stay open while it is; OK goes on
 * (callback), Cancel stays on the page.
 */
public final class ApplyingTipsTask implements Runnable {
    final ApplyVirtualCardActivity activity;
    final DialogCallback2 callback;

    public ApplyingTipsTask(ApplyVirtualCardActivity activity, DialogCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        CardDialog dialog = new CardDialog(activity, true);
        dialog.setMessage(activity.getString(CityCardResources.tips_applying_above));
        dialog.leftText = activity.getString(CityCardResources.dialog_cancel);
        dialog.setRightText(activity.getString(CityCardResources.dialog_ok));
        dialog.setCallback(callback);
        dialog.show();
    }
}
