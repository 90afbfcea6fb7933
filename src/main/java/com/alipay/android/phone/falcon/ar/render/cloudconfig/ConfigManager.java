package com.alipay.android.phone.falcon.ar.render.cloudconfig;

import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The AR platform's device configs: reads the compatibility switches and the xNN engine config
 * from the config service into DeviceConfigUtils, and answers each switch for this device.
 */
public class ConfigManager {
    private static final String TAG = "FalconConfigManager";
    private static final String XNN_CONFIG_KEY = "xMedia_xNN_config";
    private static final String[] KEYS = {
            "FALCON_AR_PLATFORM_COMPATIBLE_FACE", "FALCON_AR_PLATFORM_COMPATIBLE_FACE_YEAR",
            "FALCON_AR_PLATFORM_COMPATIBLE_GESTURE", "FALCON_AR_PLATFORM_COMPATIBLE_GESTURE_YEAR",
            "FALCON_AR_PLATFORM_COMPATIBLE_XFUNET", "FALCON_AR_PLATFORM_COMPATIBLE_XFUNET_YEAR",
            "FALCON_AR_PLATFORM_COMPATIBLE_NEON", "FALCON_AR_PLATFORM_COMPATIBLE_SURFFREAK"};

    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Map<String, FalconARConfig> arConfigs = new HashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Reads the configs again (now, or on a background thread when async). */
    public void updateConfig(boolean async) {
        if (!async) {
            updateConfigInner();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateConfigInner();
            }
        }, "FalconConfigUpdate").start();
    }

    private static ConfigService configService() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
    }

    private void updateConfigInner() {
        try {
            ConfigService configService = configService();
            if (configService == null) {
                return;
            }
            for (String key : KEYS) {
                String value = configService.getConfig(key);
                if (value != null) {
                    DeviceConfigUtils.putConfigContent(key, value);
                }
                DeviceConfigUtils.setDeviceConfigNeedUpdate(key);
            }
        } catch (Throwable e) {
            LogUtil.logError(TAG, "updateConfig", e);
        }
    }

    /** The switch of key for this device; null when the config has none for it. */
    public synchronized FalconARConfig getFalconARConfig(String key) {
        DeviceConfig deviceConfig = DeviceConfigUtils.getDeviceConfig(key);
        if (deviceConfig == null) {
            return null;
        }
        FalconARConfig config = arConfigs.get(key);
        if (config == null) {
            config = new FalconARConfig();
            arConfigs.put(key, config);
        }
        FalconARConfig.parseFalconDeviceConfig(config, deviceConfig);
        return config;
    }

    /** The xNN engine's config as the config service gives it ("" when none is given). */
    public String getXNNConfig() {
        ConfigService configService = configService();
        String config = configService == null ? null : configService.getConfig(XNN_CONFIG_KEY);
        return config == null ? "" : config;
    }
}
