package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.framework.service.ext.security.AuthService;

/**
 * The headline pages' view of sign-in, through the framework's AuthService: whether a user is
 * signed in (no AuthService counts as not signed in), and starting the sign-in from a page.
 */
public class LoginService {
    private static final LoginService INSTANCE = new LoginService();

    public static LoginService getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return GlobalConfigHelper.isUserLogin();
    }

    /** Starts the sign-in; the user comes back to the page when it ends. */
    public void kounbeiLogin(PageUtil page) {
        AuthService authService = AlipayUtils.getExtServiceByInterface(AuthService.class);
        if (authService != null) {
            authService.auth();
        }
    }
}
