package com.alipay.mobile.common.transportext.biz.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;

/** The network layer's login: when the server says the session is gone, the user is logged in again (as an RPC would). */
public final class LoginHelper {

    private static final String TAG = "LoginHelper";

    private LoginHelper() {
    }

    /** Logs the user in again through the AuthService; false when there is none or the login did not succeed. */
    public static boolean tryDoLogin() {
        try {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            AuthService authService = context == null ? null
                    : (AuthService) context.findServiceByInterface(AuthService.class.getName());
            if (authService == null) {
                LoggerFactory.getTraceLogger().warn(TAG, "tryDoLogin: no AuthService");
                return false;
            }
            return authService.rpcAuth();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            return false;
        }
    }
}
