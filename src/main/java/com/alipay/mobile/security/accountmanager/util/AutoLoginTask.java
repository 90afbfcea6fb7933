package com.alipay.mobile.security.accountmanager.util;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;

/**
 * The login page's change of the bound mobile with "changeMobileAutologin": the account gets the
 * new mobile and logs in with the login token the change left in the bundle; then the login page
 * hears that the change is over.
 */
public class AutoLoginTask implements Runnable {

    private final TransferDataInfoUtil util;
    private final Bundle bundle;

    public AutoLoginTask(TransferDataInfoUtil util, Bundle bundle) {
        this.util = util;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        util.updateCurrentAccountMobile(bundle);
        AuthService authService = AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
        boolean loggedIn = authService != null && authService.launchWithLoginToken(bundle);
        LoggerFactory.getTraceLogger().info("TransferDataInfoUtil", "autologin after changing the mobile: " + loggedIn);
        TransferDataInfoUtil.finishChangeBindPhone(bundle);
    }
}
