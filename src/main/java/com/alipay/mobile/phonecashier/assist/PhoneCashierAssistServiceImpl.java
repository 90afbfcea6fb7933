package com.alipay.mobile.phonecashier.assist;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link PhoneCashierAssistService} of the framework's table: the signed-in user's token,
 * logon id and user id, from the account service; empty when no one is signed in.
 */
public class PhoneCashierAssistServiceImpl extends PhoneCashierAssistService {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public Map<String, String> getUserInfo() {
        Map<String, String> info = new HashMap<String, String>();
        AuthService authService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
        if (userInfo != null) {
            info.put("extern_token", userInfo.getExtern_token());
            info.put("logonId", userInfo.getLogonId());
            info.put("userId", userInfo.getUserId());
        }
        return info;
    }
}
