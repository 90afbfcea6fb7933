/*
 * Holds three integer render settings filled from resolved DeviceConfig2 objects. Each parse
 * method reads the second "|"-separated part of the config's sub key through parseConfig and
 * assigns it to its own field. When no number can be read, the field keeps its value.
 */
package com.alipay.android.phone.config;

import android.text.TextUtils;

import com.alipay.android.phone.util.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class XRealConfig {
    public static ChangeQuickRedirect patchRedirect;
    public int oitConfig;
    public int renderAbilityConfig;
    long renderAbilityUpdateTime;
    public int renderSyncConfig;

    /**
     * These defaults hold until a parse method succeeds: 0 for OIT and render sync, and -1 for
     * render ability. renderAbilityUpdateTime is not changed anywhere in this class.
     */
    public XRealConfig() {
        this.oitConfig = 0;
        this.renderSyncConfig = 0;
        this.renderAbilityConfig = -1;
        this.renderAbilityUpdateTime = 0;
    }

    /**
     * The three parse methods differ only in the field they assign, and a null from parseConfig
     * leaves the earlier value in place.
     */
    public static void parseOITDeviceConfig(XRealConfig xRealConfig, DeviceConfig2 deviceConfig) {
        if (!PatchProxy.proxy(new Object[]{xRealConfig, deviceConfig}, null, patchRedirect, true, "parseOITDeviceConfig(com.alipay.android.phone.config.XRealConfig,com.alipay.android.phone.config.DeviceConfig)", new Class[]{XRealConfig.class, DeviceConfig2.class}, Void.TYPE).isSupported) {
            Integer value = parseConfig(xRealConfig, deviceConfig);
            if (value != null) {
                xRealConfig.oitConfig = value.intValue();
            }
        }
    }

    public static void parseRenderSyncConfig(XRealConfig xRealConfig, DeviceConfig2 deviceConfig) {
        if (!PatchProxy.proxy(new Object[]{xRealConfig, deviceConfig}, null, patchRedirect, true, "parseRenderSyncConfig(com.alipay.android.phone.config.XRealConfig,com.alipay.android.phone.config.DeviceConfig)", new Class[]{XRealConfig.class, DeviceConfig2.class}, Void.TYPE).isSupported) {
            Integer value = parseConfig(xRealConfig, deviceConfig);
            if (value != null) {
                xRealConfig.renderSyncConfig = value.intValue();
            }
        }
    }

    public static void parseRenderAbilityConfig(XRealConfig xRealConfig, DeviceConfig2 deviceConfig) {
        if (!PatchProxy.proxy(new Object[]{xRealConfig, deviceConfig}, null, patchRedirect, true, "parseRenderAbilityConfig(com.alipay.android.phone.config.XRealConfig,com.alipay.android.phone.config.DeviceConfig)", new Class[]{XRealConfig.class, DeviceConfig2.class}, Void.TYPE).isSupported) {
            Integer value = parseConfig(xRealConfig, deviceConfig);
            if (value != null) {
                xRealConfig.renderAbilityConfig = value.intValue();
            }
        }
    }

    /**
     * Returns null when either argument is null or the sub key has no "|"; xRealConfig is only
     * null-checked. Example: "6|2" gives 2, and "4|x" fails to parse, is logged and gives null.
     * "4|" also gives null, because split drops the trailing empty part and leaves just "4".
     */
    private static Integer parseConfig(XRealConfig xRealConfig, DeviceConfig2 deviceConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xRealConfig, deviceConfig}, null, patchRedirect, true, "parseConfig(com.alipay.android.phone.config.XRealConfig,com.alipay.android.phone.config.DeviceConfig)", new Class[]{XRealConfig.class, DeviceConfig2.class}, Integer.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        if (xRealConfig == null || deviceConfig == null || TextUtils.isEmpty(deviceConfig.mSubKey) || !deviceConfig.mSubKey.contains("|")) {
            return null;
        }
        String[] split = deviceConfig.mSubKey.split("\\|");
        Integer value = null;
        try {
            if (split.length > 1) {
                value = Integer.parseInt(split[1]);
            }
        } catch (Throwable th) {
            TrackLogger.info("XRealConfig", "parseConfig exp", th);
        }
        return value;
    }
}
