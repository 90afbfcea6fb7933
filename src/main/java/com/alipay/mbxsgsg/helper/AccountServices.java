/*
 * Static helpers that reach framework services through the app's MicroApplicationContext. One
 * returns the social contact service and the other walks from AuthService to the current UserInfo
 * to read the user id. Each step is null-checked, so a missing context, service or user ends in
 * null rather than an exception.
 */
package com.alipay.mbxsgsg.helper;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

public final class AccountServices {
    /**
     * 获取社交服务
     */
    public static SocialSdkContactService getSocialService() {
        SocialSdkContactService ss = null;
        // Only the context is checked; if it is present but no service is registered under that
        // interface name, the lookup result is returned as is.
        MicroApplicationContext mctx = AlipayApplication.getInstance().getMicroApplicationContext();
        if (mctx != null) {
            ss = (SocialSdkContactService) mctx.getExtServiceByInterface(SocialSdkContactService.class.getName());
        }

        return ss;
    }

    /**
     * Get current UserId
     */
    public static String getCurrentUserId() {
        String uid = null;
        MicroApplicationContext mctx = AlipayApplication.getInstance().getMicroApplicationContext();
        // The null chain means the id is null if the context, AuthService or UserInfo is absent,
        // so callers must treat null as "no logged-in user".
        AuthService as = mctx == null ? null : (AuthService) mctx.getExtServiceByInterface(AuthService.class.getName());
        UserInfo ui = as == null ? null : as.getUserInfo();
        uid = ui == null ? null : ui.getUserId();

        return uid;
    }
}
