/*
 * Starts other apps through the application's micro-application context, passing a Bundle of
 * launch arguments. Each method catches AppLoadException and only logs it, so a failed launch
 * returns silently to the caller.
 */
package com.alipay.mobile.socialwidget.util;

import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * @description: 用于打开目标模块。
 */

public class AppLaunchUtil {

    /**
     * Launches with an empty Bundle, so the target app receives no extra arguments.
     */
    public static void goTargetApp(final String originAppId) {
        Bundle bundle = new Bundle();
        try {
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp(null, originAppId, bundle);
        } catch (AppLoadException e) {
            SocialLogger.error("wd", e);
        }
    }

    /**
     * Passes the caller's Bundle through unchanged as the launch arguments.
     */
    public static void goTargetApp(final String originAppId, final Bundle bundle) {
        try {
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp(null, originAppId, bundle);
        } catch (AppLoadException e) {
            SocialLogger.error("wd", e);
        }
    }

    public static void goChatApp(String tUserId, String tUserType, boolean isStranger) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tUserId", tUserId);
            bundle.putString("tUserType", tUserType);
            // A stranger conversation sets targetAppId to "stranger", and any other conversation
            // sets it to "back".
            bundle.putString("targetAppId", isStranger ? "stranger" : "back");
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp(null, "20000167", bundle);
        } catch (AppLoadException e) {
            SocialLogger.error("wd", e);
        }
    }
}
