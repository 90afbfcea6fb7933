/*
 * Holds a public static numeric setting for the home screen and returns the current user's id, or
 * "-1" when no user info is available.
 */
package com.alipay.mobile.openplatform.biz.home.utils;

import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.security.AuthService;

public class VariableHolder {

    /**
     * Public and mutable; it starts at 11 and any caller may change it.
     */
    public static int homeMaxShowNum = 1 + 10;

    public static String getUserId8() {
        // "-1" is returned when getUserInfo yields null.
        String userId = "-1";
        AuthService authService = ServiceHelper.authService();
        if (authService.getUserInfo() != null) {
            userId = authService.getUserInfo().getUserId();
        }
        return userId;
    }
}
