package com.alipay.mobile.verifyidentity.module.safezone.ui;

/** LocationUpdateTask for a location that LegacyLocationListener brought. */
class LegacyLocationUpdateTask extends LocationUpdateTask {

    LegacyLocationUpdateTask(LegacyLocationListener listener) {
        super(listener.activity);
    }
}
