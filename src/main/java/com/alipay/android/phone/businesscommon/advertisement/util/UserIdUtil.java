/*
 * Reads the logged-in user's id from the AuthService's UserInfo, returning an empty string when
 * the service or the user info is absent.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * 获取用户id的工具类
 */
public final class UserIdUtil {

    public static  String getCurrentUserId() {

        String userId = "";

        AuthService authService =  (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        if (authService == null){
            return userId;
        }

        UserInfo userInfo =  authService.getUserInfo();
        if (userInfo == null){
            return userId;
        }

        // The id is returned as provided, so a null from UserInfo reaches the caller as null
        // rather than "".
        userId = userInfo.getUserId();

        return userId;
    }

}
