package com.alipay.mobile.security.accountmanager.service.safelogout;

import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * A logout on the device only (the server already ended the session, or asked the device to end
 * it): the login state is cleared and the logout broadcast sent, with no token.
 */
public class LocalLogoutBiz extends LogoutBiz {

    @Override
    public void logout(String token, boolean syncLogout, UserInfo userInfo, Intent intent) {
        LoggerFactory.getTraceLogger().info("LocalLogoutBiz", "local logout");
        super.logout(null, syncLogout, userInfo, intent);
    }
}
