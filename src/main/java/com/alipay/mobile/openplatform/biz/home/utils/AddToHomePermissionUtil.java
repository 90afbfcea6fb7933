/*
 * Decides, for the logged-in user, whether an app may be added to the home stage and whether the
 * add-component card may be shown. canAddToHome requires a whitelisted appId and a last add time
 * older than a per-app frequency. canAddComponent requires an appId off the blacklist, a close
 * count below a maximum and a last close time older than an interval. The lists, frequency,
 * interval and maximum come from config values when present and readable, otherwise from built-in
 * defaults. Last times are read from AddHomeConfig preferences first, with OpenplatformConfig as
 * the fallback.
 */
package com.alipay.mobile.openplatform.biz.home.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.openplatform.biz.home.AddHomeConfig;

import java.util.HashSet;
import java.util.Set;

public class AddToHomePermissionUtil {
    /**
     * Built-in whitelist, used only when the HP_HOME_EDIT_WHITE_LIST config value is empty or
     * cannot be read.
     */
    public static final Set<String> whiteList = new HashSet<>();
    static {
        // 客户端添加到home白名单
        whiteList.add("66666674");
        whiteList.add("60000155");
        whiteList.add("20000754");
        whiteList.add("20000118");
        whiteList.add("20000150");
        whiteList.add("20000120");
    }
    
    /**
     * Built-in blacklist for canAddComponent, used only when the HP_HOME_EDIT_BLACK_LIST config
     * value is empty or cannot be read.
     */
    public static final Set<String> blackList = new HashSet<>();
    static {
        blackList.add("60000140");
        blackList.add("2017041206668232");
        blackList.add("20000153");
    }

    /**
     * Returns true only when three conditions hold: the appId is whitelisted, the current user id
     * is non-empty, and the time since the last add is at least getAddHomeFrequency. Example: with
     * the 15-day default and a last add 10 days ago, 864,000,000 ms < 1,296,000,000 ms, so the
     * method returns false.
     */
    public static boolean canAddToHome(String appId) {
        if (!getWhiteList().contains(appId)) {
            return false;
        }
        String userId = "";
        AuthService authService = ServiceHelper.authService();
        if (authService != null && authService.getUserInfo() != null) {
            userId = authService.getUserInfo().getUserId();
        }

        // Without a user id there is no key to look times up under, so the answer is false.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        long time = System.currentTimeMillis();
        AddHomeConfig config = AddHomeConfig.getInstance();
        long APILastAddTime = 0;
        if (config.preferences != null) {
            APILastAddTime = config.preferences.getLong(userId + "_" + appId + "_key_last_add_home_time", 0);
        }
        // A 0 from preferences (missing key or null preferences) triggers the OpenplatformConfig
        // lookup. If that also yields 0, the difference is the whole current epoch time, far above
        // the 15-day default, and the check passes.
        if (APILastAddTime == 0) {
            APILastAddTime = OpenplatformConfig.getInstance().getApiLastAddTime(userId, appId);  // 上次添加的时间
        }
        if ((time - APILastAddTime) < getAddHomeFrequency(appId)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when all four conditions hold: the appId is not blacklisted, a user id
     * exists, the user's close count for the app is below getMaxShowCount, and the time since the
     * last close is at least getDeleteComponentInterval.
     */
    public static boolean canAddComponent(String appId) {
        if (getBlackList().contains(appId)) {
            return false;
        }
        String userId = "";
        AuthService authService = ServiceHelper.authService();
        if (authService != null && authService.getUserInfo() != null) {
            userId = authService.getUserInfo().getUserId();
        }

        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        AddHomeConfig config = AddHomeConfig.getInstance();
        // Example: with the default maximum of 6, a count of 6 or more blocks the card regardless
        // of the interval.
        if (config.getDeleteComponentCount(userId, appId) >= getMaxShowCount()) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long APILastAddTime = 0;
        // Same two-source lookup as in canAddToHome, but keyed on the last component close time.
        if (config.preferences != null) {
            APILastAddTime = config.preferences.getLong(userId + "_" + appId + "_key_last_delete_component_time", 0);
        }
        if (APILastAddTime == 0) {
            APILastAddTime = OpenplatformConfig.getInstance().getLastDeleteComponentTime(userId, appId);  // 上次关闭卡片的时间
        }
        if ((currentTime - APILastAddTime) < getDeleteComponentInterval()) {
            return false;
        }
        return true;
    }

    /**
     * Splits a comma-separated config value into a new set on each call. Entries are kept exactly
     * as split, including any spaces.
     */
    private static Set<String> getWhiteList() {
        try {
            // 主页编辑白名单配置
            String switchString = ServiceHelper.configService().getConfig("HP_HOME_EDIT_WHITE_LIST");
            LogCatLog.i("AddToHomePermissionUtil", "HP_HOME_EDIT_WHITE_LIST switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                String[] appIds = switchString.split(",");
                if (appIds != null && appIds.length > 0) {
                    Set<String> appIdsSet = new HashSet<>();
                    for (String appId : appIds) {
                        appIdsSet.add(appId);
                    }
                    return appIdsSet;
                }
            }
        } catch (Exception e) {
            LogCatLog.e("AddToHomePermissionUtil", e.toString());
        }
        // An empty value or any config error falls back to the built-in whitelist.
        return whiteList;
    }

    private static Set<String> getBlackList() {
        try {
            // 主页编辑黑名单配置
            String switchString = ServiceHelper.configService().getConfig("HP_HOME_EDIT_BLACK_LIST");
            LogCatLog.i("AddToHomePermissionUtil", "HP_HOME_EDIT_BLACK_LIST switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                String[] appIds = switchString.split(",");
                if (appIds != null && appIds.length > 0) {
                    Set<String> appIdsSet = new HashSet<>();
                    for (String appId : appIds) {
                        appIdsSet.add(appId);
                    }
                    return appIdsSet;
                }
            }
        } catch (Exception e) {
            LogCatLog.e("AddToHomePermissionUtil", e.toString());
        }
        // An empty value or any config error falls back to the built-in blacklist.
        return blackList;
    }

    /**
     * Returns the minimum gap in milliseconds between adds for appId. The config value is a JSON
     * object mapping appIds to hours. Example: {"X":24} gives 24 * 3,600,000 = 86,400,000 ms for
     * X. An appId missing from the object keeps the default.
     */
    private static long getAddHomeFrequency(String appId) {
        // 15 days is 1,296,000,000 ms, which still fits in an int before widening to long.
        long APIAddHomeFrequency = 15 * 24 * 60 * 60 * 1000; // 默认十五天
        try {
            // 客户端添加到home频率（小时）
            String switchString = ServiceHelper.configService().getConfig("api_add_home_frequency");
            LogCatLog.i("AddToHomePermissionUtil", "API_ADD_HOME_FREQUENCY switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                JSONObject jsonObject = JSON.parseObject(switchString);
                if (jsonObject != null && jsonObject.containsKey(appId)) { // 在频率列表中
                    // A value of 0 hours gives a zero gap, so the frequency check passes for any
                    // past add time.
                    APIAddHomeFrequency = jsonObject.getIntValue(appId) * 60L * 60 * 1000;
                }
            }
        } catch (Exception e) {
            LogCatLog.e("AddToHomePermissionUtil", e.toString());
        }
        return APIAddHomeFrequency;
    }

    /**
     * Returns the minimum gap in milliseconds after a component close, read from the "interval"
     * field (seconds) of the HP_HOME_EDIT_INTERVAL_TOTAL JSON. Example: {"interval":3600} gives
     * 3,600,000 ms. Without the field, the 15-day default stays.
     */
    private static long getDeleteComponentInterval() {
        long interval = 15 * 24 * 60 * 60 * 1000; // 默认十五天
        try {
            // 关闭卡片后的间隔（秒）
            String switchString = ServiceHelper.configService().getConfig("HP_HOME_EDIT_INTERVAL_TOTAL");
            LogCatLog.i("AddToHomePermissionUtil", "HP_HOME_EDIT_INTERVAL_TOTAL switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                JSONObject jsonObject = JSON.parseObject(switchString);
                if (jsonObject != null && jsonObject.containsKey("interval")) {
                    interval = jsonObject.getIntValue("interval") * 1000L;
                }
            }
        } catch (Exception e) {
            LogCatLog.e("AddToHomePermissionUtil", e.toString());
        }
        return interval;
    }

    /**
     * Reads the "total" field of the same HP_HOME_EDIT_INTERVAL_TOTAL JSON that holds the
     * interval, so one config value sets both limits. The default is 6. A total of 0 makes
     * canAddComponent reject every app once a count of 0 is reached.
     */
    private static int getMaxShowCount() {
        int max = 6;
        try {
            // 卡片最多显示次数
            String switchString = ServiceHelper.configService().getConfig("HP_HOME_EDIT_INTERVAL_TOTAL");
            LogCatLog.i("AddToHomePermissionUtil", "ADD_TO_HOME_SHOW_COUNT switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                JSONObject jsonObject = JSON.parseObject(switchString);
                if (jsonObject != null && jsonObject.containsKey("total")) {
                    max = jsonObject.getIntValue("total");
                }
            }
        } catch (Exception e) {
            LogCatLog.e("AddToHomePermissionUtil", e.toString());
        }
        return max;
    }
}
