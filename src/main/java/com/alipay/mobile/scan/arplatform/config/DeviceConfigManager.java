/*
 * Pulls a fixed set of AR device config strings from the app's config service into
 * DeviceConfigUtils' shared store, and builds one ARScanConfig from them. getArScanConfig runs a
 * synchronous first fetch through updateConfig until a fetch has succeeded. It then reparses the
 * rendering, recording, SLAM and focus-mode entries whenever the ARScanConfig reports it needs an
 * update. Each fetch stores the non-null values and marks every cached DeviceConfig stale, and any
 * stored SLAM vocabulary content goes to the SLAM ConfigManager on a background task.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.text.TextUtils;

import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

public class DeviceConfigManager {
    /**
     * Every method first asks PatchProxy with this field; when the result is supported, its value
     * is returned (or the call ends) and the body below does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String        TAG                       = "DeviceConfigManager";
    private ARScanConfig arScanConfig                = null;
    /**
     * Becomes true only after a fetch has found the config service. It stays false when the
     * service is missing or the fetch throws, so the next getArScanConfig call retries.
     */
    private volatile boolean           updateConfigYet = false;
    private static DeviceConfigManager mInstance                 = null;
    private static final String AR_3D_RENDERING_CONFIG   = "AR_3D_RENDERING_CONFIG";
    private static final String AR_RECORDING_CONFIG      = "AR_RECORDING_CONFIG";
    private static final String AR_SLAM_WHITE_LIST       = "AR_SLAM_WHITE_LIST";
    private static final String AR_SLAM_VOC_BIN          = "AR_SLAM_VOC_BIN";
    private static final String AR_FOCUS_MODE_CONFIG     = "AR_FOCUS_MODE_CONFIG";
    /**
     * Keys read from the config service on each fetch, in this order; AR_SLAM_VOC_BIN is fetched
     * but not parsed by getArScanConfig.
     */
    private static final String[] deviceConfigKeys = { AR_3D_RENDERING_CONFIG,
            AR_RECORDING_CONFIG, AR_SLAM_WHITE_LIST, AR_SLAM_VOC_BIN, AR_FOCUS_MODE_CONFIG};

    private DeviceConfigManager() {
        // Private constructor
    }

    public static DeviceConfigManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], DeviceConfigManager.class);
        if (proxyResult.isSupported) {
            return (DeviceConfigManager) proxyResult.result;
        }
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (DeviceConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceConfigManager();
                }
            }
        }
        return mInstance;
    }

    public static void parseSlamVocBinConfig(String slamVocBinConfig) {
        if (PatchProxy.proxy(new Object[]{slamVocBinConfig}, null, changeQuickRedirect, true, "parseSlamVocBinConfig(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input is ignored, and any throwable from the update is logged and dropped,
        // so the executor task never sees it.
        if (!TextUtils.isEmpty(slamVocBinConfig)) {
            try {
                ConfigManager.getInstance().updateVocBinFileInfo(slamVocBinConfig);
            } catch (Throwable e) {
                Logger.e(TAG, "parseSlamVocBinConfig exp");
            }
        }
    }

    private void updateConfigInner() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateConfigInner()", new Class[0], Void.TYPE).isSupported) {
            try {
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configService != null) {
                    Logger.d(TAG, "updateConfigInner");
                    for (String key : deviceConfigKeys) {
                        String val = configService.getConfig(key);
                        Logger.d(TAG, "getConfig: key " + key + ", value " + val);
                        // A null value is not stored, so content from an earlier fetch stays in
                        // the shared store; the key is still marked stale so its cached
                        // DeviceConfig is reparsed on the next read.
                        if (val != null) {
                            DeviceConfigUtils.putConfigContent(key, val);
                        }
                        DeviceConfigUtils.setDeviceConfigNeedUpdate(key);
                    }
                    // Read back from the shared store rather than from val, so the vocabulary
                    // content from an earlier fetch is handed over again when the service returned
                    // null this time.
                    final String content = DeviceConfigUtils.getConfigValue(AR_SLAM_VOC_BIN, null);
                    if (!TextUtils.isEmpty(content)) {
                        ARTaskExecutor.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    DeviceConfigManager.parseSlamVocBinConfig(content);
                                }
                            }
                        });
                    }
                    // Set even when every key came back null; only a missing service or a thrown
                    // exception leaves it false.
                    updateConfigYet = true;
                }
            } catch (Throwable e) {
                Logger.e(TAG, "updateConfigInner", e);
            }
        }
    }

    public ARScanConfig getArScanConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getArScanConfig()", new Class[0], ARScanConfig.class);
        if (proxyResult.isSupported) {
            return (ARScanConfig) proxyResult.result;
        }
        // Created once and then updated in place, so every caller gets the same object.
        if (arScanConfig == null) {
            arScanConfig = new ARScanConfig();
        }

        if (!updateConfigYet) {
            Logger.d(TAG, "Config is empty, update config now");
            // Runs the fetch on the calling thread, so the parse below sees stored content on the
            // first call.
            updateConfig(false);
        }

        // When no update is needed, the stored fields are returned unchanged. Otherwise the four
        // device configs are reparsed into the object and its last-update time is refreshed.
        if (!arScanConfig.isNeedUpdate()) return arScanConfig;
        DeviceConfig deviceConfig = DeviceConfigUtils.getDeviceConfig(AR_3D_RENDERING_CONFIG);
        ARScanConfig.parse3DRenderingDeviceConfig(arScanConfig, deviceConfig);

        DeviceConfig deviceConfig2 = DeviceConfigUtils.getDeviceConfig(AR_RECORDING_CONFIG);
        ARScanConfig.parseRecordingDeviceConfig(arScanConfig, deviceConfig2);

        DeviceConfig deviceConfig3 = DeviceConfigUtils.getDeviceConfig(AR_SLAM_WHITE_LIST);
        ARScanConfig.parseSlamDeviceConfig(arScanConfig, deviceConfig3);

        DeviceConfig deviceConfig4 = DeviceConfigUtils.getDeviceConfig(AR_FOCUS_MODE_CONFIG);
        ARScanConfig.parseFocusModeConfig(arScanConfig, deviceConfig4);

        arScanConfig.updateLastTime();
        Logger.d(TAG, "getArScanConfig: config=" + arScanConfig);
        return arScanConfig;
    }

    public void updateConfig(boolean async) {
        if (!PatchProxy.proxy(new Object[]{new Byte(async ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "updateConfig(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // With async true the fetch runs on ARTaskExecutor and this returns at once; with
            // false it blocks the caller, which getArScanConfig relies on.
            if (async) {
                ARTaskExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            DeviceConfigManager.this.updateConfigInner();
                        }
                    }
                });
            } else {
                updateConfigInner();
            }
        }
    }
}
