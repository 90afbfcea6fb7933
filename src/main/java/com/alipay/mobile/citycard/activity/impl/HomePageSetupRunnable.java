/*
 * Sets up the home page's virtual-card entry: it labels the text view, wires its click to
 * ApplyVirtualCardClickListener and shows the virtual-card tips.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;

final class HomePageSetupRunnable implements Runnable {
    final HomePageActivity activity;

    HomePageSetupRunnable(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        this.activity.virtualCardTextView
            .setText(CityCardResources.read_virtual_card);
        // The listener receives this runnable and reaches the activity through its activity field.
        this.activity.virtualCardTextView
            .setOnClickListener(new ApplyVirtualCardClickListener(this));
        HomePageActivity.showVirtualCardTips(this.activity);
    }
}
