package com.alipay.mobile.nebula.schemeIntercept;

import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The configuration that decides which url schemes a page may open in other apps: the config
 * "h5_competitiveList" (its "schemeBlacklist", "schemeWhiteList" and gray list).
 */
public class H5SchemeInterceptUtil {

    public static final String CONFIG_COMPETITIVE_LIST = "h5_competitiveList";

    /** A config value as read (null when the config has none). */
    public static class ConfigWarp {
        public String value;
    }

    /** The config "h5_competitiveList" as the config provider has it now. */
    public static ConfigWarp getCompetitiveListWarp() {
        ConfigWarp warp = new ConfigWarp();
        H5ConfigProvider configProvider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            warp.value = configProvider.getConfig(CONFIG_COMPETITIVE_LIST);
        }
        return warp;
    }
}
