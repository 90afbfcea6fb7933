package com.alipay.mobile.verifyidentity.module.safezone.ui;

/**
 * Run on the UI thread when LegacyLocationListener brought a location: the result is logged, the position goes into
 * the safe-area data and the data is uploaded.
 */
class LegacyLocationUpdateTask implements Runnable {
    final LegacyLocationListener listener;

    LegacyLocationUpdateTask(LegacyLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SafeZoneActivity activity = listener.activity;
        activity.logLocationResult("true", String.valueOf(activity.location.getIsGetAMapAPP()));
        activity.mSafeZoneInfo.location.position.set(activity.location);
        activity.locationTime = System.currentTimeMillis();
        activity.reportInfo();
    }
}
