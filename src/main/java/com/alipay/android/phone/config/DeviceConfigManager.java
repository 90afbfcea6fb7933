package com.alipay.android.phone.config;

import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * The 3D engine's per-device settings (enableOit: order-independent transparency, 1 on). No
 * config key of the engine is known in the app, so an update keeps the defaults: OIT off.
 */
public class DeviceConfigManager {
    public static ChangeQuickRedirect quickRedirect;
    private static final DeviceConfigManager INSTANCE = new DeviceConfigManager();
    private volatile DeviceConfig deviceConfig = new DeviceConfig();

    public static DeviceConfigManager getInstance() {
        return INSTANCE;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public void updateConfigInternal(boolean force, boolean async) {
        if (force) {
            deviceConfig = new DeviceConfig();
        }
    }

    public static class DeviceConfig {
        public int enableOit = 0;
    }
}
