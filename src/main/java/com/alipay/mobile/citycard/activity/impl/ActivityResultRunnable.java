/*
 * Logs the onActivityResult event, then reruns HomePageLaunchTask for the held HomePageActivity.
 */
package com.alipay.mobile.citycard.activity.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;

final class ActivityResultRunnable implements Runnable {
    final HomePageActivity activity;

    ActivityResultRunnable(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        LogCatLog.i("CityCard/HomePageActivity", "onActivityResult.");
        // run() is called directly, so the launch task executes on whatever thread runs this
        // runnable, not on a new one.
        new HomePageLaunchTask(activity).run();
    }
}
