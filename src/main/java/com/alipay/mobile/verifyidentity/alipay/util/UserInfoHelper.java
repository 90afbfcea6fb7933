package com.alipay.mobile.verifyidentity.alipay.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/** The logged-in user as the verification modules need it. */
public class UserInfoHelper {

    /** The logged-in user's id, or "" when no user is logged in. */
    public static String getUserId() {
        AuthService authService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
        return userInfo == null || userInfo.getUserId() == null ? "" : userInfo.getUserId();
    }
}
