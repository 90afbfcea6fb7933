package com.alipay.mobile.homefeeds.listholder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app has stayed in the background long enough: the cached card views are let go, and the
 * time is noted so that coming back can refresh the list.
 */
final class BackgroundDelayReceiver extends BroadcastReceiver {
    private final HomeListController controller;

    BackgroundDelayReceiver(HomeListController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.clearScrapOnBackgroundTimeout();
        controller.backgroundTime = System.currentTimeMillis();
        controller.mIsOpBackgroup = true;
    }
}
