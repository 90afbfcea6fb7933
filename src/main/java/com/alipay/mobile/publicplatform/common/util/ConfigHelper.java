/*
 * Reads remote switches from the framework ConfigService through a lazily created singleton. The
 * life-feed filter, the DB query switch and the badge-correction value are fetched once when the
 * instance is built and cached in fields; initConfig can be called again to refresh them. The
 * boolean getters compare those cached strings with fixed values, while isDecryptSwitchOn queries
 * the service on every call.
 */
package com.alipay.mobile.publicplatform.common.util;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;

public class ConfigHelper {

    /**
     * Set in the constructor; getConfigService repeats the lookup only while this is still null.
     */
    private ConfigService configService;
    private String badgeCorrectTask;
    private String lifeBoxFilter;
    /**
     * Cached raw value; only the exact string "YES" turns the new DB query on.
     */
    private String usePublicMessageQuery;

    private ConfigService getConfigService() {
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
        }
        return configService;
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ConfigHelper instance;

    /**
     * get singleton method
     */
    public static ConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper();
                }
            }
        }
        return instance;
    }

    private ConfigHelper() {
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
        }
        initConfig();
    }

    /**
     * get BadgeCorrectTask time.
     * if config is empty or not a number, return -1
     *
     * @return time
     */
    public int badgeCorrectTaskTime() {
        // For example "300" gives 300, "-5" gives -5, while null, "" or "abc" give -1.
        int time = -1;
        if (!TextUtils.isEmpty(badgeCorrectTask)) {
            try {
                time = Integer.parseInt(badgeCorrectTask);
            } catch (Exception e) {
            }
        }
        return time;
    }

    /**
     * read config values from ConfigService and log them
     */
    public void initConfig() {
        // These three values stay cached until initConfig is called again.
        lifeBoxFilter = getConfigService().getConfig("LIFE_FEEDS_FILTER");

        usePublicMessageQuery = getConfigService().getConfig("PUBLIC_DB_GRAY_CONFIG");

        badgeCorrectTask = getConfigService().getConfig("PUBLIC_BADGE_CORRECT");

        StringBuilder sb = new StringBuilder();
        sb.append("initConfig: printConfig values:\n");
        sb.append(" [ lifeBoxFilter = ").append(lifeBoxFilter).append(" ]\n");
        sb.append(" [ usePublicMessageQuery = ").append(usePublicMessageQuery).append(" ]\n");
        sb.append(" [ badgeCorrectTask = ").append(badgeCorrectTask).append(" ]\n");
        LogCatUtil.debug("ConfigHelper", sb.toString());
    }

    public boolean isDecryptSwitchOn(String item) {
        boolean ret = false;
        // Any non-empty value counts as on, including "NO" or "false".
        String configValue = getConfigService().getConfig(item);
        if (!TextUtils.isEmpty(configValue)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 服务号显示过滤开关
     */
    public boolean isLifeFeedsFilterOn() {
        // Case-sensitive exact match; null or any other text is off.
        return TextUtils.equals(lifeBoxFilter, "SHOW_SUBSCRIPTION");
    }

    public boolean isNewDbQuery() {
        // Case-sensitive, so "yes" or a missing value return false.
        return TextUtils.equals(usePublicMessageQuery, "YES");
    }
}
