package com.alipay.mobile.citycard.util;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.RechargeCardActivity;
import com.alipay.mobile.common.utils.StringUtils;

/**
 * The top-up's result is not known: the server's message, else to check the card later.
 */
public final class LoadUnknownRunnable implements Runnable {
    final RechargeCardActivity activity;
    final String message;

    public LoadUnknownRunnable(RechargeCardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        DialogUtils.showAlertDialog(activity, StringUtils.isBlank(message)
                ? activity.getString(CityCardResources.system_common_display_message_card_load_unknown) : message, null);
    }
}
