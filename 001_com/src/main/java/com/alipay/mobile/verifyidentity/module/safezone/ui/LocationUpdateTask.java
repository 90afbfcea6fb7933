package com.alipay.mobile.verifyidentity.module.safezone.ui;

/**
 * Run on the UI thread when LocationUpdateListener brought a location: the result is logged, the position goes into
 * the safe-area data and the data is uploaded.
 */
class LocationUpdateTask implements Runnable {
    final LocationUpdateListener listener;

    LocationUpdateTask(LocationUpdateListener listener) {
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
