/*
 * Reads AR scan settings from the app's ConfigService as raw strings and turns them into booleans,
 * a double or JSON-bound objects. The single instance caches a few results in fields. updateConfig
 * re-parses the introduce, event, pet entry, degrade, camera switch and hardware acceleration
 * settings on an ARTaskExecutor task, then posts the listener to the main thread. The activity
 * config has its own cache, refreshed only by getArActivityConfig19(true). isYearSkinEnabled reads
 * that cache, and the introduce and event parsers branch on it, so year-skin keys are picked only
 * after that refresh has stored a config. Most methods first call PatchProxy and return its result
 * instead when it reports isSupported.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.TimeUtils;

import java.util.Arrays;

public class ArConfigManager {

    /**
     * Callback for updateConfig; it is invoked on the main looper after the six parse steps
     * finish, and a null listener is simply skipped.
     */
    public interface OnConfigUpdateListener {
        void onConfigUpdate();
    }

    // AR TAB 配置
    private static final String AR_SCAN_TAG_CONFIG_19 = "lmacArTabConfig19";

    //AR event 活动配置
    private static final String AR_SCAN_EVENT_CONFIG_19 = "lmacArEventConfig19";

    //AR 使用介绍配置
    private static final String AR_SCAN_INTRODUCE_CONFIG_19 = "lmacArIntroduceConfig19";

    //AR 活动配置
    private static final String AR_ACTIVITY_CONFIG_19 = "lmacArActivityConfig19";

    // 调试配置
    private static final String AR_SCAN_PAR_DEBUG = "AR_SCAN_PAR_DEBUG";

    // 宠物入口配置
    private static final String AR_PET_ENTRY_CONFIG = "AR_PET_ENTRY_CONFIG";

    // 远程识别开关配置
    private static final String AR_REMOTE_REC_CONFIG_19 = "lmacArRemoteRecConfig19";

    // SSD 模型配置
    private static final String AR_SSD_MODEL_CONFIG_19 = "AR_REC_YEAR_SSD_19";

    /**
     * Key for the XFuNet model config, parsed again on every getArXFuNetModelConfig call rather
     * than cached.
     */
    private static final String AR_X_FU_NET_MODEL_CONFIG_19 = "AR_REC_YEAR_XFUNET_19";

    // 加速开关
    private static final String AR_SCAN_ENABLE_LUCKY_CARD_HARDWARE_ACCELERATE = "luckyCardHwAccelerate19";

    // 降级配置
    private static final String AR_SCAN_DEGRADE_CONFIG = "AR_SCAN_DEGRADE_CONFIG";

    // 预览界面摄像头切换按钮配置
    private static final String AR_SCAN_CAM_SWITCH_BTN_CONFIG_YEAR = "AR_SCAN_CAM_SWITCH_BTN_CONFIG_YEAR";

    // 模糊效果开关
    private static final String AR_CAMERA_BLUR_ENABLE_CONFIG = "AR_CAMERA_BLUR_ENABLE_CONFIG";

    //传感器开关
    private static final String AR_SENSOR_CONFIG = "AR_SENSOR_CONFIG";

    /**
     * Key read directly on each isNeedCloseWhenEnterBackground call; no field caches it.
     */
    private static final String AR_CLOSE_WHEN_ENTER_BACKGROUND = "AR_CLOSE_WHEN_ENTER_BACKGROUND";

    //vip包无wifi下载开关
    private static final String AR_SCAN_DOWNLOAD_VIP_PKG_NO_WIFI = "AR_SCAN_DOWNLOAD_VIP_PKG_NO_WIFI";

    //Falcon 引擎映射表配置
    private static final String FALCON_AR_ENGINE_MAP_CONFIG_2019 = "FALCON_AR_ENGINE_MAP_CONFIG_2019";

    //Falcon 平台引擎配置
    private static final String FALCON_AR_PLATFORM_ENGINE_CONFIG_2019 = "FALCON_AR_PLATFORM_ENGINE_CONFIG_2019";

    //美颜等级设置
    private static final String AR_SCAN_FACE_BEAUTY_LEVEL = "AR_SCAN_FACE_BEAUTY_LEVEL";

    /**
     * Introduce key used when the year skin is off; the 19 key replaces it while isYearSkinEnabled
     * is true.
     */
    private static final String AR_SCAN_INTRODUCE_CONFIG = "AR_SCAN_INTRODUCE_ACTION_CONFIG";

    /**
     * Fallback event key, read only off the year-skin path when the new event config is missing or
     * fails its time check.
     */
    private static final String AR_SCAN_EVENT_CONFIG = "AR_SCAN_EVENT_CONFIG";

    /**
     * Event key tried first off the year-skin path; it is kept only if TimeUtils.matchTimestamp
     * accepts its start and stop times.
     */
    private static final String AR_SCAN_EVENT_NEW_CONFIG = "AR_SCAN_EVENT_NEW_CONFIG";

    private static final String TAG = "ArConfigManager";

    /**
     * Passed to every PatchProxy.proxy call; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Eager singleton created at class load; the private constructor keeps it the only instance.
     */
    private static final ArConfigManager sInstance = new ArConfigManager();

    /**
     * Null until updateConfig has run; isLuckyCardHwAccerlationEnabled treats that null as false.
     */
    private Boolean enableLuckyCardHwAcceleration;

    /**
     * Null until updateConfig has run, and getCameraSwitchConfig hands it out as is, so callers
     * may receive null.
     */
    private Boolean switchCameraConfig;

    /**
     * Null until updateConfig has run; shouldShowArPetRedPoint counts null as a disabled entry.
     */
    private Boolean petConfig;

    /**
     * Cached by updateConfig; getArDegradeConfig hides it on devices not flagged as low end.
     */
    private ArDegradeConfig arDegradeConfig;

    /**
     * Written by updateConfig and again by every getArIntroduceConfig call.
     */
    private ArIntroduceConfig arIntroduceConfig;

    /**
     * Set only in parseArEventConfig; it stays null when no event config survives the time check
     * on the year-skin path.
     */
    private ArEventConfig arEventConfig;

    /**
     * Set only through getArActivityConfig19(true) and cleared by disableFuConfig.
     * isYearSkinEnabled and isArActivityOpened read this cached value, so they report false until
     * a refresh has stored a config.
     */
    private ArActivityConfig19 arActivityConfig19;

    private ArConfigManager() {

    }

    public static ArConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Looks up ConfigService through the application's micro application context on every call and
     * returns the raw string for key; callers treat null and empty alike as unset.
     */
    private static String getConfigValue(String key) {
        // When PatchProxy reports isSupported, its result replaces the body below; the same guard
        // opens most methods here.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "getConfigValue(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }

        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        return configService.getConfig(key);
    }

    /**
     * Per-user flag stored under the current user id plus "PetRedPoint"; only the string "true",
     * in any case, counts, so a missing entry gives false.
     */
    private boolean hasPetRedPoint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hasPetRedPoint()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        return "true".equalsIgnoreCase(AlipayUtils.getStringFromSp(AlipayApplication.getInstance().getApplicationContext(), AlipayUtils.getCurUserId() + "PetRedPoint", null));
    }

    /**
     * Same lookup as hasPetRedPoint, under the user id plus "PetHasOpened".
     */
    private boolean isPetOpenedBefore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isPetOpenedBefore()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        return "true".equalsIgnoreCase(AlipayUtils.getStringFromSp(AlipayApplication.getInstance().getApplicationContext(), AlipayUtils.getCurUserId() + "PetHasOpened", null));
    }

    /**
     * Reached only through getArActivityConfig19(true); a missing or malformed config stores null,
     * which turns the year skin and activity checks off.
     */
    private void parseArActivityConfig19() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseArActivityConfig19()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        arActivityConfig19 = parseConfig(AR_ACTIVITY_CONFIG_19, ArActivityConfig19.class);
    }

    private void parseArDegradeConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseArDegradeConfig()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Stores null when the key is empty or its JSON fails to parse.
        arDegradeConfig = parseConfig(AR_SCAN_DEGRADE_CONFIG, ArDegradeConfig.class);
    }

    private void parseArEventConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseArEventConfig()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (isYearSkinEnabled()) {
            arEventConfig = parseConfig(AR_SCAN_EVENT_CONFIG_19, ArEventConfig.class);
            // On the year-skin path, a config outside its start/stop window is dropped with no
            // fallback.
            if (arEventConfig == null || !TimeUtils.matchTimestamp(arEventConfig.startTime, arEventConfig.stopTime)) {
                arEventConfig = null;
            }
        } else {
            arEventConfig = parseConfig(AR_SCAN_EVENT_NEW_CONFIG, ArEventConfig.class);
            if (arEventConfig == null || !TimeUtils.matchTimestamp(arEventConfig.startTime, arEventConfig.stopTime)) {
                // Off the year-skin path, a missing or out-of-window new config falls back to the
                // older key, and that fallback is kept without any time check.
                arEventConfig = null;
                arEventConfig = parseConfig(AR_SCAN_EVENT_CONFIG, ArEventConfig.class);
            }
        }
    }

    private void parseArIntroduceConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseArIntroduceConfig()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Chooses the 19 introduce key while the year skin window is open, else the older key;
        // either may yield null.
        if (isYearSkinEnabled()) {
            arIntroduceConfig = parseConfig(AR_SCAN_INTRODUCE_CONFIG_19, ArIntroduceConfig.class);
        } else {
            arIntroduceConfig = parseConfig(AR_SCAN_INTRODUCE_CONFIG, ArIntroduceConfig.class);
        }
    }

    private void parseArPetEntryConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseArPetEntryConfig()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        String petEntryConfig = getConfigValue(AR_PET_ENTRY_CONFIG);
        // Empty config: the entry is shown only to users who opened the pet before. Otherwise only
        // "true" in any case enables it, e.g. "TRUE" gives true and "yes" gives false.
        if (TextUtils.isEmpty(petEntryConfig)) {
            if (isPetOpenedBefore()) {
                petConfig = true;
            } else {
                petConfig = false;
            }
        } else {
            petConfig = "true".equalsIgnoreCase(petEntryConfig);
        }
    }

    private void parseCameraSwitchConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseCameraSwitchConfig()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Default on: unset, empty or any text but "false" (any case) keeps the button, e.g. "no"
        // still gives true.
        switchCameraConfig = !"false".equalsIgnoreCase(getConfigValue(AR_SCAN_CAM_SWITCH_BTN_CONFIG_YEAR));
    }

    /**
     * Binds the key's JSON string to targetClass with fastjson. It returns null for an unset or
     * empty value, and logs and returns null when parsing throws, so every caller must null-check.
     */
    private static <T> T parseConfig(String key, Class<T> targetClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, targetClass}, null, changeQuickRedirect, true, "parseConfig(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T)proxyResult.result;
        }

        String config = getConfigValue(key);
        if (!TextUtils.isEmpty(config)) {
            try {
                return JSON.parseObject(config, targetClass);
            } catch (Exception e) {
                Logger.e(TAG, "parse config error", e);
            }
        }
        return null;
    }

    private void parseLuckyCardHwAccelerationSwitch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "parseLuckyCardHwAccelerationSwitch()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Default off: only "true" in any case enables acceleration; an unset key gives false.
        enableLuckyCardHwAcceleration = "true".equalsIgnoreCase(getConfigValue(AR_SCAN_ENABLE_LUCKY_CARD_HARDWARE_ACCELERATE));
    }

    /**
     * Clears the cached activity config, so isYearSkinEnabled and isArActivityOpened return false
     * until getArActivityConfig19(true) runs again.
     */
    public void disableFuConfig() {
        arActivityConfig19 = null;
    }

    public boolean downloadVipPkgNoWifiConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "downloadVipPkgNoWifiConfig()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // Default on: only "false" in any case blocks the download without wifi.
        return !"false".equalsIgnoreCase(getConfigValue(AR_SCAN_DOWNLOAD_VIP_PKG_NO_WIFI));
    }

    public boolean enableParDebug() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableParDebug()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // Default off: only "true" in any case enables debug.
        return "true".equalsIgnoreCase(getConfigValue(AR_SCAN_PAR_DEBUG));
    }

    /**
     * needRefresh re-reads and logs the activity config; false returns the cached value, which may
     * be null.
     */
    public ArActivityConfig19 getArActivityConfig19(boolean needRefresh) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(needRefresh ? (byte)1 : 0)}, this, changeQuickRedirect, false, "getArActivityConfig19(boolean)", new Class[]{Boolean.TYPE}, ArActivityConfig19.class);
        if (proxyResult.isSupported) {
            return (ArActivityConfig19)proxyResult.result;
        }

        if (needRefresh) {
            parseArActivityConfig19();

            Logger.d(TAG, "getArActivityConfig19: " + JSON.toJSONString(arActivityConfig19));
        }

        return arActivityConfig19;
    }

    public ArDegradeConfig getArDegradeConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getArDegradeConfig()", new Class[0], ArDegradeConfig.class);
        if (proxyResult.isSupported) {
            return (ArDegradeConfig)proxyResult.result;
        }

        // Returns the cached degrade config only on devices AlipayUtils flags as low end; all
        // others get null whatever the config says.
        return !AlipayUtils.isLowEndDevice() ? null : arDegradeConfig;
    }

    public ArEventConfig getArEventConfig() {
        return arEventConfig;
    }

    public ArIntroduceConfig getArIntroduceConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getArIntroduceConfig()", new Class[0], ArIntroduceConfig.class);
        if (proxyResult.isSupported) {
            return (ArIntroduceConfig)proxyResult.result;
        }

        // Re-reads on every call, so the result follows the current year skin state, not just the
        // last updateConfig.
        parseArIntroduceConfig();
        return arIntroduceConfig;
    }

    public Boolean getArPetEntryConfig() {
        return petConfig;
    }

    public ArSsdModelConfig getArSsdModelConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getArSsdModelConfig()", new Class[0], ArSsdModelConfig.class);
        if (proxyResult.isSupported) {
            return (ArSsdModelConfig)proxyResult.result;
        }

        // Parsed on every call, not cached; null when unset or malformed.
        return parseConfig(AR_SSD_MODEL_CONFIG_19, ArSsdModelConfig.class);
    }

    public ArXFuNetModelConfig getArXFuNetModelConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getArXFuNetModelConfig()", new Class[0], ArXFuNetModelConfig.class);
        if (proxyResult.isSupported) {
            return (ArXFuNetModelConfig)proxyResult.result;
        }

        return parseConfig(AR_X_FU_NET_MODEL_CONFIG_19, ArXFuNetModelConfig.class);
    }

    public Boolean getCameraSwitchConfig() {
        return switchCameraConfig;
    }

    public double getFaceBeautyLevel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFaceBeautyLevel()", new Class[0], Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double)proxyResult.result).doubleValue();
        }

        String configValue = getConfigValue(AR_SCAN_FACE_BEAUTY_LEVEL);
        // Unset or empty gives 1.0; a parseable value is returned with no range check, e.g. "0.5"
        // gives 0.5, while "abc" throws, is logged and falls back to 1.0.
        if (TextUtils.isEmpty(configValue)) {
            return 1.0;
        }

        try {
            return Double.parseDouble(configValue);
        } catch (Exception e) {
            Logger.e(TAG, "getFaceBeautyLevel error", e);
        }
        return 1.0;
    }

    public boolean getRemoteRecConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRemoteRecConfig()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        String config = getConfigValue(AR_REMOTE_REC_CONFIG_19);
        // Default on: unset or empty returns true early, and any value other than "false" in any
        // case also gives true.
        if (TextUtils.isEmpty(config)) {
            return true;
        }
        return "false".equalsIgnoreCase(config) ? false : true;
    }

    public boolean isArActivityOpened() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isArActivityOpened()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // Uses the cached activity config without refresh; true only when its arRecFu section
        // exists and TimeUtils.matchTimestamp accepts that section's start and stop times.
        ArActivityConfig19 arActivityConfig19 = getArActivityConfig19(false);
        if (arActivityConfig19 != null && arActivityConfig19.arRecFu != null) {
            return TimeUtils.matchTimestamp(arActivityConfig19.arRecFu.startTime, arActivityConfig19.arRecFu.stopTime);
        }
        return false;
    }

    public boolean isBlurEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isBlurEnabled()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // Default on: only "false" in any case turns blur off.
        return !"false".equalsIgnoreCase(getConfigValue(AR_CAMERA_BLUR_ENABLE_CONFIG));
    }

    public boolean isLuckyCardHwAccerlationEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isLuckyCardHwAccerlationEnabled()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // Boolean.TRUE.equals turns the null held before updateConfig into false.
        return Boolean.TRUE.equals(enableLuckyCardHwAcceleration);
    }

    /** True only when the config says "true": the AR page then closes, not pauses, in the background. */
    public boolean isNeedCloseWhenEnterBackground() {
        return "true".equalsIgnoreCase(getConfigValue(AR_CLOSE_WHEN_ENTER_BACKGROUND));
    }

    public boolean isSensorEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isSensorEnabled()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // Default on: only "false" in any case turns the sensors off.
        return !"false".equalsIgnoreCase(getConfigValue(AR_SENSOR_CONFIG));
    }

    public boolean isYearSkinEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isYearSkinEnabled()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // Reads the cached activity config only; false when it or its yearSkin section is missing.
        // parseArIntroduceConfig and parseArEventConfig branch on this result.
        ArActivityConfig19 arActivityConfig19 = getArActivityConfig19(false);
        if (arActivityConfig19 != null && arActivityConfig19.yearSkin != null) {
            return TimeUtils.matchTimestamp(arActivityConfig19.yearSkin.startTime, arActivityConfig19.yearSkin.stopTime);
        }
        return false;
    }

    public void preloadKeys() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "preloadKeys()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        // Preloads six keys in one call; the other keys this class reads are not listed and are
        // fetched when first asked for.
        configService.preloadKeys(Arrays.asList(new String[]{AR_SCAN_TAG_CONFIG_19, AR_SCAN_EVENT_CONFIG_19, AR_SCAN_INTRODUCE_CONFIG_19, AR_ACTIVITY_CONFIG_19, FALCON_AR_ENGINE_MAP_CONFIG_2019, FALCON_AR_PLATFORM_ENGINE_CONFIG_2019}));
    }

    public boolean shouldShowArPetRedPoint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "shouldShowArPetRedPoint()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        // The red point needs the pet entry enabled, with null counting as disabled. A user who
        // never opened the pet always gets it; otherwise the stored per-user red point flag
        // decides.
        if (Boolean.TRUE.equals(getArPetEntryConfig())) {
            if (!isPetOpenedBefore()) {
                return true;
            } else {
                // 有红点
                return hasPetRedPoint();
            }
        }
        return false;
    }

    public void updateConfig(final OnConfigUpdateListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "updateConfig(com.alipay.mobile.scan.arplatform.config.ArConfigManager$OnConfigUpdateListener)", new Class[]{OnConfigUpdateListener.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Parsing runs on an urgent ARTaskExecutor task, so the config service is not read on the
        // caller's thread, and this method returns before any field is updated.
        ARTaskExecutor.executeUrgent(new Runnable() {
            @Override public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }

                long start = System.currentTimeMillis();
                // Order matters only through isYearSkinEnabled, which introduce and event parsing
                // both read; none of these six steps refreshes the activity config.
                parseArIntroduceConfig();
                parseArEventConfig();
                parseArPetEntryConfig();
                parseArDegradeConfig();
                parseCameraSwitchConfig();
                parseLuckyCardHwAccelerationSwitch();

                // Posted to the main looper only after all six fields have been written.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }

                        if (listener != null) {
                            listener.onConfigUpdate();
                        }
                    }
                });
                // The logged cost covers the six parse steps and the post, not the listener, which
                // runs later on the main thread.
                Logger.d(TAG, "updateConfig cost " + (System.currentTimeMillis() - start));
            }
        });
    }
}
