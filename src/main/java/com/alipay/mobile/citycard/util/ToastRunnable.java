package com.alipay.mobile.citycard.util;

import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.activity.impl.ApplyingCardActivity;

/**
 * A card put on the phone while a card is being opened: tells to wait on this page.
 */
public final class ToastRunnable implements Runnable {
    final ApplyingCardActivity activity;

    public ToastRunnable(ApplyingCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(activity, CityCardResources.tips_applying_above, CityCardDrawables.ic_toast_error);
    }
}
