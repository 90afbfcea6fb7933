/*
 * Decides whether a user should be switched to the convenient gesture mode by default after an app
 * upgrade. needDefaultConvenientMode combines several checks: isUpgradeCovered reads the cached
 * channel and last-version prefs, and isJudgedVersionChanged compares the installed version with
 * the one last judged for that user. It also requires a remote config switch, the user's stored
 * mode and isUserSetWhiteMode to agree. Version names pass through stripChannelSuffix before
 * comparison.
 */
package com.alipay.mobile.security.gesture.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public final class GestureConfigUtil {

    private static String judgedKey = "gesture_config_juded";

    /**
     * Returns true once the channels and last_version prefs are non-empty and the version
     * comparison completes, whichever way it goes, since code becomes 1 or 2. Only an exception
     * leaves code at 0; e.g. a version with fewer than three dot parts makes isVersionNewer throw,
     * giving false.
     */
    private static boolean isUpgradeCovered(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName()
            + "_config", 0);
        SharedPreferences appHallPrefs = context.getSharedPreferences("AppHall.cache", 0);
        String lastV = prefs.getString("last_version", null);
        String channels = appHallPrefs.getString("channels", null);
        int code = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
            String versionName = stripChannelSuffix(packageInfo.versionName);
            new StringBuilder("isConverage lastversion:").append(lastV).append(" newV:").append(
                versionName);
            if (TextUtils.isEmpty(channels)) {
                return false;
            }

            if (TextUtils.isEmpty(lastV)) {
                return false;
            }

            if (isVersionNewer(versionName, lastV)) {
                code = 1;
            } else {
                code = 2;
            }
        } catch (Exception e) {
        }
        return (code != 0);
    }

    public static boolean needDefaultConvenientMode(String userId) {
        if (!TextUtils.isEmpty(judgedKey) && judgedKey.equals(GestureConfigUtil.judgedKey + "_" + userId)) {
            return false;
        }
        AccountService accountService = (AccountService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(AccountService.class.getName());

        ConfigService configSvc = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());

        Context c = AlipayApplication.getInstance().getBaseContext();
        // The checks short-circuit left to right, so the prefs and package lookups run before the
        // remote switch is read, and the switch must equal YES exactly.
        if ((isUpgradeCovered(c) && isJudgedVersionChanged(userId, c)) && ((configSvc != null) && "YES".equals(
                configSvc.getConfig("GestureUpgradeDefaultConvenientEnable")))) {
            // A missing user record gives false; otherwise true only when the stored mode is not
            // convenient and the user has not picked the white mode.
            UserInfo userInfo = accountService.getUserInfoBySql(userId, null);
            if (null != userInfo) {
                String mode = userInfo.getGestureAppearMode();
                return !"convenient".equals(mode)
                        && !isUserSetWhiteMode(userId, c);
            }
            return false;

        }
        return false;
    }

    /**
     * Whether the user explicitly chose the white mode in the local gesture config.
     */
    private static boolean isUserSetWhiteMode(String userId, Context c) {
        if (TextUtils.isEmpty(userId) || c == null) {
            return false;
        }

        SharedPreferences prefs = c.getSharedPreferences("gesture_config", Context.MODE_PRIVATE);
        if (prefs == null) {
            return false;
        }

        // An absent key falls back to user_set_black_mode, so a user who never chose counts as not
        // white.
        String setMode = prefs.getString("gesture_config" + userId, "user_set_black_mode");
        if (TextUtils.isEmpty(setMode)) {
            return false;
        }
        return setMode.equals("user_set_white_mode");
    }

    private static boolean isJudgedVersionChanged(String userId, Context c) {
        if (TextUtils.isEmpty(userId) || c == null) {
            return false;
        }

        SharedPreferences prefs = c.getSharedPreferences("gesture_config", Context.MODE_PRIVATE);
        if (prefs == null) {
            return false;
        }

        // Holds the installed version name; if the package lookup fails it stays empty, and any
        // stored non-empty version then counts as changed.
        String lastJudgedVersionName = "";

        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
            lastJudgedVersionName = stripChannelSuffix(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LoggerFactory.getTraceLogger().error("GestureConfigUtil", e.getMessage());
        }
        String jVersionName = prefs.getString("gesture_config_juded_version" + userId, "");
        // No judged version stored for this user counts as changed.
        if (TextUtils.isEmpty(jVersionName)) {
            return true;
        } else {
            return !jVersionName.equals(lastJudgedVersionName);
        }
    }

    /**
     * 新版本号similarVersion 和 oldVersion大小比较，similarVersion比oldVersion新为true,否则返回false
     */
    private static boolean isVersionNewer(String similarVersion, String oldVersion) {
        // Compares the first three dot-separated parts as integers, and the first unequal pair
        // decides; e.g. 10.2.0 vs 10.1.9 gives true at the second part, and equal versions give
        // false. Fewer than three parts or a non-numeric part throws.
        boolean before = false;
        String[] authBeforeVersions = similarVersion.split("\\.");
        String[] currenrVersions = oldVersion.split("\\.");
        for (int i = 0; i < 3; i++) {
            int before_i = Integer.parseInt(authBeforeVersions[i]);
            int current_i = Integer.parseInt(currenrVersions[i]);
            if (before_i > current_i) {
                before = true;
                break;
            } else if (before_i < current_i) {
                break;
            }
        }
        return before;
    }

    private static String stripChannelSuffix(String version) {
        // Removes every occurrence of ctch1, e.g. 10.1.2ctch1 becomes 10.1.2, so the parts parse
        // as integers.
        if (version.contains("ctch1")) {
            return version.replace("ctch1", "");
        }
        return version;
    }
}
