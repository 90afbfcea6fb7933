package com.alipay.mobile.verifyidentity.module.safezone.ui;

/**
 * Run on the UI thread when a location listener brought a location: the result is logged, the position goes into
 * the safe-area data and the data is uploaded.
 */
class LocationUpdateTask implements Runnable {
    final SafeZoneActivity activity;

    LocationUpdateTask(LocationUpdateListener listener) {
        this(listener.activity);
    }

    LocationUpdateTask(SafeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.logLocationResult("true", String.valueOf(activity.location.getIsGetAMapAPP()));
        activity.mSafeZoneInfo.location.position.set(activity.location);
        activity.locationTime = System.currentTimeMillis();
        activity.reportInfo();
    }
}
