package com.alipay.mobile.framework.service.ext.security;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The login of the user: whether one is logged in, who, and the ways to log in (the login screen,
 * a login token, a silent RPC login).
 */
public abstract class AuthService extends ExternalService {

    /** Makes sure a user is logged in, showing the login when needed; true when logged in. */
    public abstract boolean auth();

    public abstract boolean auth(Bundle params);

    /** Logs in again silently for an RPC that found the session gone; true when it worked. */
    public abstract boolean rpcAuth();

    public abstract boolean isLogin();

    /** True while RPCs must wait (a login is going on). */
    public abstract boolean isBlockRpc();

    /** The logged-in user, or null. */
    public abstract UserInfo getUserInfo();

    public abstract UserInfo getLoginUserInfo();

    /** The user who logged in last on this device, logged in now or not. */
    public abstract UserInfo getLastLoginedUserInfo();

    /** The user whose gesture guards the program. */
    public abstract UserInfo gestureGetUserInfo();

    public abstract void clearLoginUserInfo();

    /** Shows the login screen (for the given user, or the last one); true when the user logged in. */
    public abstract boolean showActivityLogin(Bundle params, UserInfo userInfo);

    public abstract boolean launchWithLoginToken(Bundle params);

    /** Tells the login app that the device lock was passed (or not), so that it may go on. */
    public abstract void notifyUnlockLoginApp(boolean unlocked, boolean finishLogin);
}
