/*
 * Supplies the current user's login id and user id to the Ali auth SDK by reading UserInfo from
 * AuthService on every call, so each answer reflects the login state at that moment.
 */
package com.alipay.mobile.security.login;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.securitycommon.aliauth.IAliAuthProvider;

public class AliAuthUserProvider implements IAliAuthProvider {

    private UserInfo getUserInfo() {
        AuthService authService = (AuthService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        // A missing service yields null here, which both getters turn into an empty string.
        return authService == null ? null: authService.getUserInfo();
    }

    @Override
    public String getLoginId() {
        UserInfo user = getUserInfo();
        return user == null ? "" : user.getLogonId();
    }

    @Override
    public String getUserId() {
        UserInfo user = getUserInfo();
        return user == null ? "" : user.getUserId();
    }
}
