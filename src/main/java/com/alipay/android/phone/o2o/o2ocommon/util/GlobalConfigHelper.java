/*
 * Reads remote configuration values and facts about the signed-in user from platform services
 * found through AlipayUtils. Each lookup treats a missing service or a thrown exception as absent:
 * it logs the exception and returns a fallback, which is null for config values and the empty
 * string for user fields. getConfigLong builds on getConfigValue to turn a string setting into a
 * bounded long.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class GlobalConfigHelper {
    public static final String DT_LOG_MONITOR_PARAMS = "DT_LOG_MONITOR_PARAMS";
    public static final String SWITCH_RPC_HEADER = "SWITCH_PAGETS_RPC_HEADER";
    public static final String SWITCH_SPM_MONITOR = "SWITCH_SPM_MONITOR";

    /**
     * Examples with default 60 and min 10: "30" gives 30, "5" gives 60 because it is below the
     * minimum, "abc" fails to parse and gives 60, and null or "" gives 60.
     */
    public static long getConfigLong(String key, long defaultValue, long minValue) {
        String configValue = getConfigValue(key);
        long j = defaultValue;
        if (!TextUtils.isEmpty(configValue)) {
            try {
                j = Long.parseLong(configValue);
            } catch (NumberFormatException e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
            // After a parse failure j still holds defaultValue, so this check also returns the
            // default then.
            if (j < minValue) {
                j = defaultValue;
            }
        }
        return j;
    }

    public static String getConfigValue(String key) {
        ConfigService extConfigService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
        if (extConfigService != null) {
            try {
                return extConfigService.getConfig(key);
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return null;
    }

    public static String getCurUserAvatar() {
        String userAvatar = "";
        AuthService authService = (AuthService) AlipayUtils.getExtServiceByInterface(AuthService.class);
        if (authService != null) {
            try {
                UserInfo userInfo = authService.getUserInfo();
                userAvatar = userInfo != null ? userInfo.getUserAvatar() : "";
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return userAvatar;
    }

    /**
     * Returns "" when the service is missing, there is no user info, or the call throws.
     * DiskCacheHelper and DiskSecurityUtil treat "" as signed out.
     */
    public static String getCurUserId() {
        String userId = "";
        AuthService authService = (AuthService) AlipayUtils.getExtServiceByInterface(AuthService.class);
        if (authService != null) {
            try {
                UserInfo userInfo = authService.getUserInfo();
                userId = userInfo != null ? userInfo.getUserId() : "";
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return userId;
    }

    /**
     * Uses the last logged-in user's info, so it can return an id even when no user is currently
     * signed in.
     */
    @Deprecated
    public static String getLastUserId() {
        String userId = "";
        AuthService authService = (AuthService) AlipayUtils.getExtServiceByInterface(AuthService.class);
        if (authService != null) {
            try {
                UserInfo lastLoginedUserInfo = authService.getLastLoginedUserInfo();
                userId = lastLoginedUserInfo != null ? lastLoginedUserInfo.getUserId() : "";
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return userId;
    }

    /**
     * Exceptions from isLogin are not caught here and reach the caller. A missing service reports
     * false.
     */
    public static boolean isUserLogin() {
        AuthService authService = (AuthService) AlipayUtils.getExtServiceByInterface(AuthService.class);
        return authService != null ? authService.isLogin() : false;
    }
}
