package com.alipay.mobile.security.gesture.service;

/**
 * GestureConfigImpl's listener on the config download: once a download ends, the cached configs
 * are dropped so that the next read loads them again from the table.
 */
final class GestureConfigUpdateListener implements ColorWindowListener {

    private final GestureConfigImpl config;

    GestureConfigUpdateListener(GestureConfigImpl config) {
        this.config = config;
    }

    @Override
    public void onResult(int status) {
        GestureConfigImpl.log("config download ended: " + status);
        config.userGesture = null;
    }
}
