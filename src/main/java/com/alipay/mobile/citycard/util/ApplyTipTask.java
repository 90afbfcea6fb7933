package com.alipay.mobile.citycard.util;

import com.alipay.mobile.citycard.CityCardStrings;
import com.alipay.mobile.citycard.activity.impl.ApplyVirtualCardActivity;

/**
 * Tells that the battery is too low to open a card (opening must not be cut off halfway).
 */
public final class ApplyTipTask implements Runnable {
    final ApplyVirtualCardActivity activity;

    public ApplyTipTask(ApplyVirtualCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DialogUtils.showAlertDialog(activity, activity.getString(CityCardStrings.tips_low_battery), null);
    }
}
