package com.alipay.mobile.homefeeds.listholder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.personalbase.log.SocialLogger;

/** The phone is in another country now: the cards are asked for again for the new place. */
final class CountryChangedReceiver extends BroadcastReceiver {
    private final HomeListController controller;

    CountryChangedReceiver(HomeListController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SocialLogger.info("hf_pl", "country changed");
        if (controller.listViewHelper != null && !controller.listViewReleased) {
            controller.refreshHomeCards(3);
        }
    }
}
