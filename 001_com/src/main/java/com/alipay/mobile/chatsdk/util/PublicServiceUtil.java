package com.alipay.mobile.chatsdk.util;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The public platform's small helpers for the chat SDK and the public account pages: the
 * signed-in user's id, which keys the follow lists and the per-user public database.
 */
public class PublicServiceUtil {

    /** The signed-in user's id, or "" when no one is signed in (callers test it with isEmpty). */
    public static String getUserId() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        AuthService authService = context == null ? null
                : (AuthService) context.findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
        String userId = userInfo == null ? null : userInfo.getUserId();
        return userId == null ? "" : userId;
    }
}
