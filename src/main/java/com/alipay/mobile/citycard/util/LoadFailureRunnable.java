package com.alipay.mobile.citycard.util;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.RechargeCardActivity;
import com.alipay.mobile.common.utils.StringUtils;

/**
 * The top-up failed: the server's message, else a plain "system busy".
 */
public final class LoadFailureRunnable implements Runnable {
    final RechargeCardActivity activity;
    final String message;

    public LoadFailureRunnable(RechargeCardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        DialogUtils.showAlertDialog(activity, StringUtils.isBlank(message)
                ? activity.getString(CityCardResources.system_common_display_message_system_error) : message, null);
    }
}
