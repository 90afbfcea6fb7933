package com.alipay.mobile.security.authcenter.login.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.DefaultLoginCaller;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The login app's link to the login SDK: it keeps the app and the parameters of the latest
 * start, and opens the SDK's first login screen (the recommended login page) in the login app
 * with those parameters as the intent's extras; a target account ("loginId") goes in as the
 * page's login param. It is the host's login caller, set when the SDK is started here: a login
 * the gateway answered as done stores its user through AccountService as the current, logged-in
 * user and tells the modules by the login broadcast ("com.alipay.security.login"). Signing in
 * itself is the SDK's and the server's; checks that need the server (the login password a user
 * supplies) can't pass here.
 */
public class AliUserSdkLoginBiz extends DefaultLoginCaller {

    private static final String TAG = "AliUserSdkLoginBiz";

    /** The SDK's first login screen. */
    public static final String LOGIN_ACTIVITY = "com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity";

    private static volatile AliUserSdkLoginBiz sInstance;

    private ActivityApplication mApp;
    private Bundle mParams;
    private volatile int mSmsVerifyResult = -1;

    /** The broadcast of a login that finished. */
    public static final String ACTION_LOGIN = "com.alipay.security.login";

    private AliUserSdkLoginBiz() {
        AliuserLoginContext.setLoginCaller(this);
    }

    public static AliUserSdkLoginBiz getInstance() {
        if (sInstance == null) {
            synchronized (AliUserSdkLoginBiz.class) {
                if (sInstance == null) {
                    sInstance = new AliUserSdkLoginBiz();
                }
            }
        }
        return sInstance;
    }

    /** The login app and the parameters of its latest start. */
    public synchronized void update(ActivityApplication app, Bundle params) {
        mApp = app;
        mParams = params != null ? new Bundle(params) : new Bundle();
    }

    /** Opens the login screen in the login app. */
    public synchronized void startLoginSdk() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = mParams != null ? mParams : new Bundle();
        Intent intent = new Intent();
        intent.setClassName(context.getApplicationContext(), LOGIN_ACTIVITY);
        intent.putExtras(params);
        String loginId = params.getString("loginId");
        if (!TextUtils.isEmpty(loginId)) {
            LoginParam loginParam = new LoginParam();
            loginParam.loginAccount = loginId;
            intent.putExtra("login_param", loginParam);
        }
        LoggerFactory.getTraceLogger().info(TAG, "start login page, source:" + params.getString("LoginSource"));
        context.startActivity(mApp, intent);
    }

    /**
     * Asks a user without a query password to supply the login password before an action (source
     * "logout" ...). The password is checked by the server, which can't be had: false.
     */
    public boolean doSupplyLoginPwd(Context context, String logonId, String source) {
        LoggerFactory.getTraceLogger().info(TAG, "doSupplyLoginPwd, source:" + source + ": the server can't check it");
        return false;
    }

    /** The result of the login's SMS check (1 passed, 0 failed or cancelled). */
    public void notifySmsVerify(int result) {
        LoggerFactory.getTraceLogger().info(TAG, "notifySmsVerify:" + result);
        mSmsVerifyResult = result;
    }

    /**
     * A finished login: its user (the stored one of that id, updated) becomes the current,
     * logged-in user, the modules get the login broadcast and the login page closes.
     */
    @Override
    public void postFinishLogin(UnifyLoginRes response, AbsNotifyFinishCaller finish) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accountService = context.findServiceByInterface(AccountService.class.getName());
        if (response == null || TextUtils.isEmpty(response.userId) || accountService == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "postFinishLogin without a user");
            super.postFinishLogin(response, finish);
            return;
        }
        String lastUserId = accountService.getCurrentLoginUserId();
        UserInfo user = accountService.getUserInfoBySql(response.userId, null);
        if (user == null) {
            user = new UserInfo();
            user.setUserId(response.userId);
        }
        user.setLogonId(response.loginId);
        user.setUserName(response.userName);
        user.setNick(response.nick);
        user.setUserAvatar(response.headImg);
        user.setMobileNumber(response.mobileNo);
        user.setSessionId(response.sessionId);
        user.setLoginToken(response.loginToken);
        user.setLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.setAutoLogin(true);
        accountService.addUserInfo(user);
        accountService.setCurrentLoginState("true");
        LoggerFactory.getTraceLogger().info(TAG, "login finished, userId:" + response.userId);

        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("userId", response.userId);
        intent.putExtra("logonId", response.loginId);
        intent.putExtra("loginToken", response.loginToken);
        intent.putExtra("com.alipay.security.withPwd", true);
        intent.putExtra("switchaccount", lastUserId != null && !lastUserId.equals(response.userId));
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        super.postFinishLogin(response, finish);
    }
}
