package com.alipay.mobile.phone.deviceauth.engine;

import android.content.Context;

/**
 * Holds the application context that the engine was started with, for the SDK's helpers.
 */
public class DeviceAuthContext {
    private static final DeviceAuthContext INSTANCE = new DeviceAuthContext();

    private volatile Context context;

    private DeviceAuthContext() {
    }

    public static DeviceAuthContext getInstance() {
        return INSTANCE;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
