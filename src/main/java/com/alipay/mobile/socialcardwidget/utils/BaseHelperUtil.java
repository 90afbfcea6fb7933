/*
 * Static helpers that reach services and apps through the application-wide micro application
 * context. One helper launches an app with a URL bundle and only logs a load failure, another
 * compares an id against one fixed value, and two look up the logged-in user's id or profile. No
 * state is shared, and each call looks up its service again.
 */
package com.alipay.mobile.socialcardwidget.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * 卡片帮助类
 *
 */
public class BaseHelperUtil {

    /**
     * 去升级
     */
    public static void goUpdateH5() {
        Bundle params = new Bundle();
        // The bundle holds a single "url" entry, and startApp receives it under the fixed app id
        // below.
        params.putString("url","https://ds.alipay.com/?nojump=true&from=lowVersionMessage");
        try {
            AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .startApp(null, "20000067", params);
        } catch (AppLoadException e) {
            // A load failure is logged only, so the caller gets no signal that nothing opened.
            LoggerFactory.getTraceLogger().error("", e);
        }
    }

    public static boolean isSupportUnfoldText(String publicId) {
        // TextUtils.equals accepts null, so a null publicId returns false rather than throwing.
        return TextUtils.equals(publicId, "publicPlatform_s");
    }


    /**
     * 获取登陆信息
     *
     * @return String
     */
    public static String obtainUserId() {
        AccountService accountService = (AccountService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        // Returns null when the service is not registered; the service's own result may also be
        // null.
        if (accountService != null) {
            String userIdStr = accountService
                    .getCurrentLoginUserId();
            return userIdStr;
        }
        return null;

    }

    public static UserInfo obtainUserInfo() {
        AuthService authService = (AuthService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = null;
        if (authService != null) {
            userInfo = authService.getUserInfo();
            // Falls back to the last logged-in user when no user is current, so the result is null
            // only if the service is missing or both lookups return null.
            if (userInfo == null) {
                userInfo = 	authService.getLastLoginedUserInfo();
            }
        }
        return userInfo;
    }


}
