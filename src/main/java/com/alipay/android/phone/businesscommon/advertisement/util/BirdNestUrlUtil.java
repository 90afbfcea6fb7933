/*
 * Fetches the bird-nest request URL from BeehiveService's BirdNestUrlGetter. It returns null when
 * the getter is missing or when any step throws, and logs each outcome.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.BirdNestUrlGetter;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 获取鸟巢url的工具类
 */
public final class BirdNestUrlUtil {

    /**
     * 获取鸟巢请求的url
     */
    public static String getBirdNestUrl() {

        String url = null;

        try {

            // If the service lookup gives null, the next call throws NullPointerException, which
            // the catch turns into a null result.
            BeehiveService beehiveService = (BeehiveService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(BeehiveService.class.getName());
            BirdNestUrlGetter getBirdNestUrl = beehiveService.getBirdNestUrlGetter();

            if (getBirdNestUrl == null) {
                LogUtil2.logWarning("UrlGetterUtil birdNestUrlGetter = null cannot get birdnest url!");
            } else {
                // The getter's result is returned as it is, null included.
                url = getBirdNestUrl.getUrl();
                LogUtil2.logMessage("UrlGetterUtil url: " + url);
            }

        } catch (Exception e) {
            LogUtil2.logError("UrlGetterUtil error", e);
            url = null;
        }

        return url;
    }
}
