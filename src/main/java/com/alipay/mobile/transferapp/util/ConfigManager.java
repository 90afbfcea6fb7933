package com.alipay.mobile.transferapp.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;

/** The transfer app's switches and texts from the config service; null for a key it lacks. */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static String getConfig(String key) {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }

    public static String getConfigValue(String key) {
        return getConfig(key);
    }

    public static String getValue(String key) {
        return getConfig(key);
    }

    /**
     * The home page's voice entry: whether it shows ("TRANSFER_VOICE_ENTRY" is "YES") and the
     * scheme it opens ("TRANSFER_VOICE_ENTRY_SCHEME").
     */
    public static Pair<Boolean, String> getVoiceEntryConfig() {
        String scheme = getConfig("TRANSFER_VOICE_ENTRY_SCHEME");
        boolean show = "YES".equalsIgnoreCase(getConfig("TRANSFER_VOICE_ENTRY")) && !TextUtils.isEmpty(scheme);
        return new Pair<Boolean, String>(show, scheme);
    }

    /** Whether the cashier's result page leaves by the transfer's own exit mode. */
    public static boolean isResultPageExitModeEnabled() {
        return "YES".equalsIgnoreCase(getConfig("TRANSFER_RESULT_PAGE_EXIT_MODE"));
    }

    /** Whether the card form checks the amount against the card's limit; on unless turned off. */
    public static boolean isCheckEnabled() {
        return !"NO".equalsIgnoreCase(getConfig("TRANSFER_TOCARD_LIMIT_CHECK"));
    }
}
