/*
 * Keeps one shared instance that copies a fixed set of AR keys from ConfigService into
 * DeviceConfigUtils storage and builds a cached ARDeviceConfig from that storage. getArScanConfig
 * loads the keys synchronously on first use, then re-parses the stored values whenever the
 * ARDeviceConfig reports its 30-minute window has expired. updateConfig can instead run the load
 * on TaskExecutor. During a load, the SLAM vocabulary value is handed to ConfigManager on a
 * background task rather than parsed with the other switches.
 */
package com.alipay.mobile.ar.config;

import android.text.TextUtils;

import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.ar.util.TaskExecutor;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class DeviceConfigManager {
    public static final String AR_3D_RENDERING_CONFIG = "AR_3D_RENDERING_CONFIG";
    public static final String AR_FOCUS_MODE_CONFIG = "AR_FOCUS_MODE_CONFIG";
    public static final String AR_RECORDING_CONFIG = "AR_RECORDING_CONFIG";
    public static final String AR_SENSOR_CONFIG = "AR_SENSOR_CONFIG";
    public static final String AR_SLAM_VOC_BIN = "AR_SLAM_VOC_BIN";
    public static final String AR_SLAM_WHITE_LIST = "AR_SLAM_WHITE_LIST";
    /**
     * The keys copied on each load; AR_SENSOR_CONFIG is not among them because ARDeviceConfig
     * reads it directly each time.
     */
    private static final String[] configKeys = {AR_3D_RENDERING_CONFIG, AR_RECORDING_CONFIG, AR_SLAM_WHITE_LIST, AR_SLAM_VOC_BIN, AR_FOCUS_MODE_CONFIG};
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DeviceConfigManager instance = null;
    /**
     * Volatile so that a true value written by an asynchronous load on a worker thread is seen by
     * the thread calling getArScanConfig.
     */
    private volatile boolean configLoaded = false;
    private ARDeviceConfig deviceConfig = null;

    private DeviceConfigManager() {
    }

    public static DeviceConfigManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], DeviceConfigManager.class);
        if (result.isSupported) {
            return (DeviceConfigManager) result.result;
        }
        // The unlocked check avoids locking once the instance exists; the second check inside the
        // lock makes racing first callers construct only one instance.
        if (instance == null) {
            synchronized (DeviceConfigManager.class) {
                if (instance == null) {
                    instance = new DeviceConfigManager();
                }
            }
        }
        return instance;
    }

    public static void parseSlamVocBinConfig(String value) {
        // Null or empty values are ignored, and any failure inside ConfigManager is logged without
        // the exception so callers never see it.
        if (!PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, "parseSlamVocBinConfig(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(value)) {
            try {
                ConfigManager.getInstance().updateVocBinFileInfo(value);
            } catch (Throwable e) {
                Logger.e("DeviceConfigManager", "parseSlamVocBinConfig exp");
            }
        }
    }

    public ARDeviceConfig getArScanConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getArScanConfig()", new Class[0], ARDeviceConfig.class);
        if (result.isSupported) {
            return (ARDeviceConfig) result.result;
        }
        if (this.deviceConfig == null) {
            this.deviceConfig = new ARDeviceConfig();
        }
        // The first call blocks on a synchronous load; if ConfigService is not found the flag
        // stays false and the next call tries again.
        if (!this.configLoaded) {
            Logger.d("DeviceConfigManager", "Config is empty, update config now");
            updateConfig(false);
        }
        // A fresh ARDeviceConfig has lastUpdateTime 0, so the first call always parses; later
        // calls within 30 minutes return the cached object without reading storage.
        if (!this.deviceConfig.isNeedUpdate()) {
            return this.deviceConfig;
        }
        // Each parser leaves its switch unchanged when the stored value is missing or malformed,
        // so earlier good values survive a bad update.
        ARDeviceConfig.parse3DRenderingDeviceConfig(this.deviceConfig, DeviceConfigUtils.getDeviceConfig(AR_3D_RENDERING_CONFIG));
        ARDeviceConfig.parseRecordingDeviceConfig(this.deviceConfig, DeviceConfigUtils.getDeviceConfig(AR_RECORDING_CONFIG));
        ARDeviceConfig.parseSlamDeviceConfig(this.deviceConfig, DeviceConfigUtils.getDeviceConfig(AR_SLAM_WHITE_LIST));
        ARDeviceConfig.parseFocusModeConfig(this.deviceConfig, DeviceConfigUtils.getDeviceConfig(AR_FOCUS_MODE_CONFIG));
        this.deviceConfig.updateLastTime();
        Logger.d("DeviceConfigManager", "getArScanConfig: config=" + this.deviceConfig.toString());
        return this.deviceConfig;
    }

    /**
     * With isAsync true the load is queued on TaskExecutor and this returns at once; with false it
     * runs on the calling thread.
     */
    public void updateConfig(boolean isAsync) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isAsync ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "updateConfig(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (isAsync) {
                TaskExecutor.execute(new Runnable() {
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

    private void updateConfigInner() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateConfigInner()", new Class[0], Void.TYPE).isSupported) {
            try {
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configService != null) {
                    Logger.d("DeviceConfigManager", "updateConfigInner");
                    for (final String key : configKeys) {
                        // A null value does not overwrite what is already stored, yet every key is
                        // still marked as needing an update.
                        String value = configService.getConfig(key);
                        Logger.d("DeviceConfigManager", "getConfig: key " + key + ", value " + value);
                        if (value != null) {
                            DeviceConfigUtils.putConfigContent(key, value);
                        }
                        DeviceConfigUtils.setDeviceConfigNeedUpdate(key);
                    }
                    // Read back from storage rather than from this load's result, so a value
                    // stored earlier is used even when ConfigService now returns null.
                    final String vocBinConfig = DeviceConfigUtils.getConfigValue(AR_SLAM_VOC_BIN, null);
                    if (!TextUtils.isEmpty(vocBinConfig)) {
                        TaskExecutor.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    DeviceConfigManager.parseSlamVocBinConfig(vocBinConfig);
                                }
                            }
                        });
                    }
                    // Set only after every key was processed with a ConfigService present; an
                    // exception earlier in the loop leaves it false so the next getArScanConfig
                    // retries.
                    this.configLoaded = true;
                }
            } catch (Throwable t) {
                // Throwable is caught so a failed load neither crashes the caller nor kills the
                // executor task.
                Logger.e("DeviceConfigManager", "updateConfigInner", t);
            }
        }
    }
}
