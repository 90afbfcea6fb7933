package com.alipay.mobile.onsitepay9.utils;

import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

/**
 * The pay code pages' tab flags, read from the configuration service when a page sets up its
 * tabs: the sound wave tab (off when OSP_WAVE_TAB_DISABLE is YES) and the global pay code flag
 * (off when OSP_GLOBAL_FLAG_DISABLE is YES).
 */
public final class ConfigFlags {
    public static volatile boolean waveTabDisabled;
    public static volatile boolean hideSoundPay;
    public static volatile boolean globalFlagDisabled;

    private ConfigFlags() {
    }

    public static void load() {
        waveTabDisabled = "YES".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("OSP_WAVE_TAB_DISABLE"));
        hideSoundPay = waveTabDisabled;
        globalFlagDisabled = "YES".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("OSP_GLOBAL_FLAG_DISABLE"));
    }

    public static void init() {
        load();
    }
}
