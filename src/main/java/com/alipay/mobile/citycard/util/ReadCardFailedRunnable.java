package com.alipay.mobile.citycard.util;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.RechargeCardActivity;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * The card could not be read: a card just opened may not be ready, so it asks to retry; else it
 * tells that the card can't be read. OK goes to callback.
 */
public final class ReadCardFailedRunnable implements Runnable {
    final RechargeCardActivity activity;
    final boolean cardJustApplied;
    final DialogCallback2 callback;

    public ReadCardFailedRunnable(RechargeCardActivity activity, boolean cardJustApplied, DialogCallback2 callback) {
        this.activity = activity;
        this.cardJustApplied = cardJustApplied;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DialogUtils.showAlertDialog(activity, activity.getString(cardJustApplied
                ? CityCardResources.system_common_display_message_read_card_info_need_retry
                : CityCardResources.system_common_display_message_read_card_info_failed), callback);
    }
}
