package com.alipay.android.msp.framework.drm;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The cashier's degrade switches (a feature the server turns off for a while, such as
 * "fingerprint_degrade"): each switch is a config of the framework's config service under the
 * cashier's prefix, "true" or "false"; a switch the config does not hold takes the caller's
 * default.
 */
public final class DrmManager {

    public static final String TAG = "DrmManager";
    /** The prefix of the cashier's switch keys in the config service. */
    private static final String KEY_PREFIX = "msp_drm_";
    /** The config key of the switch set's version. */
    private static final String KEY_VERSION = KEY_PREFIX + "version";

    private static volatile DrmManager sInstance;

    private DrmManager() {
    }

    public static DrmManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DrmManager.class) {
                if (sInstance == null) {
                    sInstance = new DrmManager();
                }
            }
        }
        return sInstance;
    }

    /** The version of the switch set the config holds, "-" when it holds none. */
    public String getVersion() {
        String version = getConfig(KEY_VERSION);
        return TextUtils.isEmpty(version) ? "-" : version;
    }

    /** Whether the switch is on (the feature degraded), or the default when no config tells. */
    public boolean isDegrade(String key, boolean defaultValue, Context context) {
        String value = getConfig(KEY_PREFIX + key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim());
    }

    private static String getConfig(String key) {
        try {
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            return configService == null ? null : configService.getConfig(key);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return null;
        }
    }
}
