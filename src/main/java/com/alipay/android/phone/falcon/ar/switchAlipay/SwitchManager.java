/*
 * Reads remote configuration switches by key through the framework ConfigService and uses them to
 * fill a FalconBrainParam with resource limits, engine JSON configs and per-feature support flags.
 * getSwitch parses a key's text as a fastjson object and getSwitchString returns it raw; both
 * swallow every failure and return null. getARPlatformSwtich changes and returns the caller's
 * object in a fixed order. It first clamps numeric limits from the platform config. For each
 * engine map and feature flag it then picks either a base key or its _YEAR variant. Last, it
 * derives the dependent flags. No state is kept between calls.
 */
package com.alipay.android.phone.falcon.ar.switchAlipay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.arplatform.FalconBrainParam;
import com.alipay.android.phone.falcon.arplatform.FalconCompatableHelper;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Iterator;
import java.util.Map;

public class SwitchManager {
    /**
     * Value of a _YEAR key that, like an empty value, sends the lookup back to the base key.
     */
    public static final String DISABLE = "DISABLE";
    public static final String FALCON_AR_PLATFORM_CONFIG = "FALCON_AR_PLATFORM_CONFIG";
    private static final String FALCON_AR_PLATFORM_ENGINE_CONFIG = "FALCON_AR_PLATFORM_ENGINE_CONFIG";
    private static final String FALCON_AR_PLATFORM_ENGINE_CONFIG_YEAR = "FALCON_AR_PLATFORM_ENGINE_CONFIG_YEAR";
    private static final String FALCON_AR_ENGINE_MAP_CONFIG = "FALCON_AR_ENGINE_MAP_CONFIG";
    private static final String FALCON_AR_ENGINE_MAP_CONFIG_YEAR = "FALCON_AR_ENGINE_MAP_CONFIG_YEAR";
    private static final String TAG = "FalconSwitchManager";

    /**
     * Public entry for JSON switches; returns null rather than throwing when the service is
     * missing, the value is empty or the text does not parse as an object.
     */
    public static JSONObject getSwitch(String key) {
        return getSwitchJson(key);
    }

    private static JSONObject getSwitchJson(String key) {
        JSONObject jsonconfig = null;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent
                    .getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(
                            ConfigService.class.getName());
            String configStr = configService.getConfig(key);
            LogUtil.logInfo(TAG,
                    "configkey:" + key + ",value:" + configStr);
            // An empty or null value leaves jsonconfig null without attempting a parse.
            if (!TextUtils.isEmpty(configStr))
                jsonconfig = JSONObject.parseObject(configStr);
        } catch (Throwable e) {
        }
        return jsonconfig;
    }

    /**
     * Raw-text counterpart of getSwitch used for the _YEAR selectors: no parsing or logging, and
     * null on any failure, so callers treat null and empty alike through TextUtils.isEmpty.
     */
    public static String getSwitchString(String key) {
        String configStr = null;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent
                    .getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(
                            ConfigService.class.getName());
            configStr = configService.getConfig(key);
        } catch (Throwable e) {
        }
        return configStr;
    }

    /**
     * Fields whose keys are absent keep the caller's values. A failure while reading the platform
     * config keeps the fields already written, skips the rest and leaves isHongbao false.
     */
    public FalconBrainParam getARPlatformSwtich(FalconBrainParam platformPara) {
        boolean isHongbao = false;
        try {
            JSONObject configJson = getSwitch(FALCON_AR_PLATFORM_CONFIG);
            if (configJson == null) {
                LogUtil.logError(TAG,
                        "FALCON_AR_PLATFORM_CONFIG null");
            } else {
                // Out-of-range core counts fall back to 2: 0 or 101 become 2, while 1 and 100 are
                // kept.
                if (configJson.containsKey("cpuCoreNum")) {
                    platformPara.cpuCoreNum = configJson.getIntValue("cpuCoreNum");
                    if (platformPara.cpuCoreNum > 100 || platformPara.cpuCoreNum <= 0) {
                        platformPara.cpuCoreNum = 2;
                    }
                }
                // Only negative figures are replaced, so 0 is accepted as given; memory and
                // surfFreakMemory fall back to 1.0 and xnnMemory to 0.1.
                if (configJson.containsKey("memory")) {
                    platformPara.memory = configJson.getFloatValue("memory");
                    if (platformPara.memory < 0) {
                        platformPara.memory = 1.0f;
                    }
                }

                if (configJson.containsKey("xnnMemory")) {
                    platformPara.xnnMemory = configJson.getFloatValue("xnnMemory");
                    if (platformPara.xnnMemory < 0) {
                        platformPara.xnnMemory = 0.1f;
                    }
                }
                if (configJson.containsKey("surfFreakMemory")) {
                    platformPara.surfFreakMemory = configJson.getFloatValue("surfFreakMemory");
                    if (platformPara.surfFreakMemory < 0) {
                        platformPara.surfFreakMemory = 1.0f;
                    }
                }
                // Zero or negative capacity falls back to 300, the same as the field's default.
                if (configJson.containsKey("reccapacity")) {
                    platformPara.reccapacity = configJson.getIntValue("reccapacity");
                    if (platformPara.reccapacity <= 0) {
                        platformPara.reccapacity = 300;
                    }
                }
                // Matches lowercase "disable" exactly, unlike the uppercase DISABLE used for _YEAR
                // values; a match makes every engine config and feature flag below use its base
                // key and ignore the _YEAR selectors.
                if (configJson.containsKey("hongbaochannel")) {
                    String channel = configJson.getString("hongbaochannel");
                    if (channel != null && channel.equals("disable")) {
                        isHongbao = true;
                    }
                }
            }
            LogUtil.logError(TAG,
                    "get FALCON_AR_PLATFORM_CONFIG success cpuCores,memory,recapacity:"
                            + platformPara.cpuCoreNum + ","
                            + platformPara.memory + ","
                            + platformPara.reccapacity);
        } catch (Throwable e) {
            LogUtil.logError(TAG,
                    "get FALCON_AR_PLATFORM_CONFIG fail:", e);
        }
        // The _YEAR key's text is both selector and payload: any non-empty value other than
        // DISABLE makes that same text be parsed as the JSON config. If it is not a JSON object,
        // getSwitch gives null and paramJsonObj becomes null instead of its default empty object.
        if (isHongbao) {
            platformPara.paramJsonObj = getSwitch(FALCON_AR_PLATFORM_ENGINE_CONFIG);
        } else {
            String year = getSwitchString(FALCON_AR_PLATFORM_ENGINE_CONFIG_YEAR);
            if (TextUtils.isEmpty(year)
                    || DISABLE.equals(year)) {
                platformPara.paramJsonObj = getSwitch(FALCON_AR_PLATFORM_ENGINE_CONFIG);
            } else {
                platformPara.paramJsonObj = getSwitch(FALCON_AR_PLATFORM_ENGINE_CONFIG_YEAR);
            }
        }
        // Same base-or-_YEAR choice for the engine map, which the FU_N scan at the end reads.
        if (isHongbao) {
            platformPara.engineJsonObj = getSwitch(FALCON_AR_ENGINE_MAP_CONFIG);
        } else {
            String year = getSwitchString(FALCON_AR_ENGINE_MAP_CONFIG_YEAR);
            if (TextUtils.isEmpty(year)
                    || DISABLE.equals(year)) {
                platformPara.engineJsonObj = getSwitch(FALCON_AR_ENGINE_MAP_CONFIG);
            } else {
                platformPara.engineJsonObj = getSwitch(FALCON_AR_ENGINE_MAP_CONFIG_YEAR);
            }
        }
        // Each feature flag becomes 1 only when the device has NEON and the chosen FalconARConfig
        // is on, as decided by FalconCompatableHelper.isSupportNeon.
        if (isHongbao) {
            platformPara.isSupportFace = FalconCompatableHelper
                    .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_FACE");
        } else {
            String year = getSwitchString("FALCON_AR_PLATFORM_COMPATIBLE_FACE_YEAR");
            if (TextUtils.isEmpty(year)
                    || DISABLE.equals(year)) {
                platformPara.isSupportFace = FalconCompatableHelper
                        .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_FACE");
            } else {
                platformPara.isSupportFace = FalconCompatableHelper
                        .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_FACE_YEAR");
            }
        }
        if (isHongbao) {
            platformPara.isSupportGesture = FalconCompatableHelper
                    .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_GESTURE");
        } else {
            String year = getSwitchString("FALCON_AR_PLATFORM_COMPATIBLE_GESTURE_YEAR");
            if (TextUtils.isEmpty(year)
                    || DISABLE.equals(year)) {
                platformPara.isSupportGesture = FalconCompatableHelper
                        .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_GESTURE");
            } else {
                platformPara.isSupportGesture = FalconCompatableHelper
                        .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_GESTURE_YEAR");
            }
        }

        if (isHongbao) {
            platformPara.isSupportFu = FalconCompatableHelper
                    .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_XFUNET");
        } else {
            String year = getSwitchString("FALCON_AR_PLATFORM_COMPATIBLE_XFUNET_YEAR");
            if (TextUtils.isEmpty(year)
                    || DISABLE.equals(year)) {
                platformPara.isSupportFu = FalconCompatableHelper
                        .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_XFUNET");
            } else {
                platformPara.isSupportFu = FalconCompatableHelper
                        .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_XFUNET_YEAR");
            }
        }

        // The NEON flag has no _YEAR variant and is read the same way whichever branch was taken
        // above.
        platformPara.neon_switch = FalconCompatableHelper
                .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_NEON");

        // Unlike the other flags, an unset SURFFREAK key enables the feature without checking NEON
        // support; once the key exists the usual NEON and switch check applies.
        String surfFreak = getSwitchString("FALCON_AR_PLATFORM_COMPATIBLE_SURFFREAK");
        if (TextUtils.isEmpty(surfFreak)) {//config not exist,default open
            platformPara.isSupportSurfFreak = 1;
            LogUtil.logError(TAG,
                    "FALCON_AR_PLATFORM_COMPATIBLE_SURFFREAK not exist,default set isSupportSurfFreak = 1");
        } else {
            LogUtil.logError(TAG,
                    "FALCON_AR_PLATFORM_COMPATIBLE_SURFFREAK  exist,use switch");
            platformPara.isSupportSurfFreak = FalconCompatableHelper
                    .isSupportNeon("FALCON_AR_PLATFORM_COMPATIBLE_SURFFREAK");
        }

        //gesture net follows the fu net switch
        platformPara.isSupportXGestureNet = platformPara.isSupportFu;

        LogUtil.logInfo(TAG,
                "supportFace:" + platformPara.isSupportFace);
        LogUtil.logInfo(TAG,
                "supportGesture:" + platformPara.isSupportGesture);
        LogUtil.logInfo(TAG,
                "supportFu:" + platformPara.isSupportFu);
        LogUtil.logInfo(TAG,
                "supportXGestureNet:" + platformPara.isSupportXGestureNet);
        LogUtil.logInfo(TAG,
                "isSupportSurfFreak:" + platformPara.isSupportSurfFreak);

        //treat an engine map entry whose value is "FU_N" as fu switch
        try {
            // fuSwitchOn is only ever set here, never cleared, so a true value from the caller
            // survives; a null engine map, possible after a failed lookup, skips the scan.
            if (null != platformPara.engineJsonObj) {
                Iterator iterator = platformPara.engineJsonObj.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (null != entry && "FU_N".equals(entry.getValue())) {
                        platformPara.fuSwitchOn = true;
                        LogUtil.logInfo(TAG, "has config FU_N");
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }

        return platformPara;
    }

}
