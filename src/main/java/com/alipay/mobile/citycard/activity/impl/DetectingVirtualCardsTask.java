package com.alipay.mobile.citycard.activity.impl;

import com.alipay.mobile.citycard.CityCardResources;

/**
 * While the card functions are looked up: the virtual card entry says it is checking and takes no
 * click.
 */
final class DetectingVirtualCardsTask implements Runnable {
    final HomePageActivity activity;

    DetectingVirtualCardsTask(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.virtualCardTextView.setText(CityCardResources.checking_virtual_card);
        activity.virtualCardTextView.setOnClickListener(null);
    }
}
