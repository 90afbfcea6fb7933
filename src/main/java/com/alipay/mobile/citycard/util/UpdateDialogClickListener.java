package com.alipay.mobile.citycard.util;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.citycard.activity.impl.ApplyingCardActivity;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * Tells that the card could not be opened: the server's message, else (once paid) that the result
 * is not known yet or (not paid) that it failed; OK goes to callback.
 */
public final class UpdateDialogClickListener implements Runnable {
    final ApplyingCardActivity activity;
    final DialogCallback2 callback;
    final String message;
    final boolean paymentDone;

    public UpdateDialogClickListener(ApplyingCardActivity activity, DialogCallback2 callback, String message,
            boolean paymentDone) {
        this.activity = activity;
        this.callback = callback;
        this.message = message;
        this.paymentDone = paymentDone;
    }

    @Override
    public final void run() {
        String text = message;
        if (StringUtils.isBlank(text)) {
            text = activity.getString(paymentDone
                    ? CityCardResources.system_common_display_message_card_perso_unknwon
                    : CityCardResources.system_common_display_message_card_perso_failed);
        }
        DialogUtils.showAlertDialog(activity, text, callback);
    }
}
