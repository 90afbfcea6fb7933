package com.alipay.mobile.security.authcenter.service;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The sign-in service. Signing in needs the app's server, which can't be had, so the login screen
 * (the login app's) can't finish a sign-in: this stand-in answers from the accounts the account
 * service holds.
 * A user is logged in only when a login stored that user and the login state; an auth call for a
 * user who is not logged in can't sign anyone in, so it answers false and the caller's own
 * not-logged-in path runs.
 */
public class AuthServiceImpl extends AuthService {

    private static final String TAG = "AuthServiceImpl";
    /** The login app, as the launcher finishes it. */
    private static final String LOGIN_APP_ID = "20000008";

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private AccountService accountService() {
        return getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
    }

    @Override
    public boolean auth() {
        return auth(null);
    }

    @Override
    public boolean auth(Bundle params) {
        if (isLogin()) {
            return true;
        }
        LoggerFactory.getTraceLogger().info(TAG, "auth: no user logged in, and signing in needs the server");
        return false;
    }

    @Override
    public boolean rpcAuth() {
        return auth(null);
    }

    @Override
    public boolean isLogin() {
        AccountService accountService = accountService();
        return accountService != null && accountService.getCurrentLoginState()
                && accountService.getUserInfoBySql(null, null) != null;
    }

    @Override
    public boolean isBlockRpc() {
        return false;
    }

    @Override
    public UserInfo getUserInfo() {
        return isLogin() ? accountService().getUserInfoBySql(null, null) : null;
    }

    @Override
    public UserInfo getLoginUserInfo() {
        return getUserInfo();
    }

    /** The user who logged in last, whether or not still logged in. */
    @Override
    public UserInfo getLastLoginedUserInfo() {
        AccountService accountService = accountService();
        return accountService == null ? null : accountService.getUserInfoBySql(null, null);
    }

    @Override
    public UserInfo gestureGetUserInfo() {
        return getUserInfo();
    }

    @Override
    public void clearLoginUserInfo() {
        AccountService accountService = accountService();
        if (accountService != null) {
            accountService.setCurrentLoginState("false");
        }
    }

    /**
     * Starts the login app (20000008), which opens the login screen with the params (and the
     * user's account as its target, when one is given). Signing in there needs the server, so no
     * login has finished when this returns: false; a login that succeeds is told by the login
     * broadcasts.
     */
    @Override
    public boolean showActivityLogin(Bundle params, UserInfo userInfo) {
        Bundle loginParams = params != null ? new Bundle(params) : new Bundle();
        if (userInfo != null && !loginParams.containsKey("loginId")) {
            loginParams.putString("loginId", userInfo.getLogonId());
        }
        try {
            getMicroApplicationContext().startApp(null, LOGIN_APP_ID, loginParams);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return false;
    }

    /** A login with a token is checked by the server, which can't be had. */
    @Override
    public boolean launchWithLoginToken(Bundle params) {
        return false;
    }

    @Override
    public void notifyUnlockLoginApp(boolean unlocked, boolean finishLogin) {
    }
}
