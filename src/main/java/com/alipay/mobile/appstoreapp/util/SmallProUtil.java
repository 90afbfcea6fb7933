package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;

/**
 * Mini apps in the recent list: their start links (with a debug package's nbsn/nbsv) and the
 * checks of debug packages. "60000073" is the app that the recent list never takes.
 */
public class SmallProUtil {

    private static final String START_URL = "alipays://platformapi/startapp?appId=";

    /** A debug package is added to the recent list only with all of its facts. */
    public static boolean isValidDebugParams(String appId, String nbsn, String nbsv, String name, String iconUrl) {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(nbsn) && !TextUtils.isEmpty(nbsv)
                && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(iconUrl);
    }

    /** The app's start link; a debug package's link names its package and opens it as a debug start. */
    public static String buildStartUrl(String appId, String nbsn, String nbsv) {
        StringBuilder url = new StringBuilder(START_URL).append(appId);
        if (!TextUtils.isEmpty(nbsn) && !TextUtils.isEmpty(nbsv)) {
            url.append("&nbsn=").append(nbsn).append("&nbsv=").append(nbsv).append("&nbsource=debug");
        }
        return url.toString();
    }

    /** Starts of these apps are not watched for the recent list. */
    public static boolean isSpecialApp(String appId) {
        return TextUtils.isEmpty(appId) || TextUtils.equals(appId, "60000073");
    }

    /** The config switch that turns the debug packages' handling off. */
    public static boolean isDebugCloseSwitchOn() {
        return ServiceHelper.configService() != null
                && TextUtils.equals(ServiceHelper.configService().getConfig("APP_DEBUG_CLOSE_SWITCH"), "true");
    }

    /** Whether the package source name is a debug (or trial) package. */
    public static boolean isDebugStatus(String nbsn) {
        return "DEBUG".equalsIgnoreCase(nbsn) || "TRIAL".equalsIgnoreCase(nbsn);
    }
}
