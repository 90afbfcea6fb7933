package com.alipay.mobile.security.accountmanager.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;

/**
 * The login password was reset: the session of the old password ends and the login page opens
 * for the account ("loginId", else the current one), after the start-login broadcast that pages
 * waiting on the old login listen to.
 */
public class ResetLoginPwdTask implements Runnable {

    private final TransferDataInfoUtil util;
    private final Bundle bundle;

    public ResetLoginPwdTask(TransferDataInfoUtil util, Bundle bundle) {
        this.util = util;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (bundle == null || !TextUtils.equals(bundle.getString("result"), "suc")) {
            LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "resetLoginPwd: not reset");
            return;
        }
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        String loginId = bundle.getString("loginId");
        if (TextUtils.isEmpty(loginId) && util.accountService != null) {
            loginId = util.accountService.getCurrentLoginLogonId();
        }
        if (util.accountService != null) {
            util.accountService.setCurrentLoginState("false");
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.alipay.security.startlogin"));
        AuthService authService = context.findServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            Bundle params = new Bundle();
            if (!TextUtils.isEmpty(loginId)) {
                params.putString("loginId", loginId);
            }
            authService.showActivityLogin(params, null);
        }
    }
}
