package com.ali.user.mobile.context;

import com.ali.user.mobile.login.DefaultLoginCaller;
import com.ali.user.mobile.login.OnLoginCaller;
import com.ali.user.mobile.service.UserFaceLoginService;
import com.ali.user.mobile.service.UserLoginService;
import com.ali.user.mobile.service.impl.UserFaceLoginServiceImpl;
import com.ali.user.mobile.service.impl.UserLoginServiceImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The state of the login in progress: the host's login caller (DefaultLoginCaller until the host
 * sets one), whether the user came back to the login page, and the login service.
 */
public final class AliuserLoginContext {

    private static OnLoginCaller sLoginCaller;
    private static volatile boolean sComeBack;
    private static UserLoginService sUserLoginService;
    private static UserFaceLoginService sUserFaceLoginService;

    private AliuserLoginContext() {
    }

    public static synchronized OnLoginCaller getLoginCaller() {
        if (sLoginCaller == null) {
            sLoginCaller = new DefaultLoginCaller();
        }
        return sLoginCaller;
    }

    public static synchronized void setLoginCaller(OnLoginCaller loginCaller) {
        sLoginCaller = loginCaller;
    }

    public static boolean isComeBack() {
        return sComeBack;
    }

    public static void setComeBack(boolean comeBack) {
        sComeBack = comeBack;
    }

    public static synchronized UserLoginService getUserLoginService() {
        if (sUserLoginService == null) {
            sUserLoginService = new UserLoginServiceImpl(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return sUserLoginService;
    }

    public static synchronized UserFaceLoginService getUserFaceLoginService() {
        if (sUserFaceLoginService == null) {
            sUserFaceLoginService = new UserFaceLoginServiceImpl(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return sUserFaceLoginService;
    }
}
