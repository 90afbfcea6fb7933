package com.alipay.mobile.security.accountmanager.service.safelogout;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * A user's logout: the login state is cleared on the device and the modules are told by the
 * logout broadcast ("com.alipay.security.logout"), which carries the extras of the caller's
 * intent and the user's id. The server's session ends with the login token it gave, which the
 * device drops with the login state.
 */
public class LogoutBiz {

    private static final String TAG = "LogoutBiz";
    public static final String ACTION_LOGOUT = "com.alipay.security.logout";

    /**
     * @param token      the operation token of the logout ("LogoutNoToken" when there is none)
     * @param syncLogout whether the caller waits for the logout
     * @param userInfo   the user who logs out, may be null
     * @param intent     extras for the logout broadcast, may be null
     */
    public void logout(String token, boolean syncLogout, UserInfo userInfo, Intent intent) {
        LoggerFactory.getTraceLogger().info(TAG, "logout, token:" + token + ", sync:" + syncLogout);
        clearLoginState();
        Intent extras = intent != null ? new Intent(intent) : new Intent();
        if (userInfo != null && !extras.hasExtra("userId")) {
            extras.putExtra("userId", userInfo.getUserId());
        }
        sendLogoutBroadcast(extras);
    }

    protected void clearLoginState() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accountService = context.findServiceByInterface(AccountService.class.getName());
        if (accountService != null) {
            accountService.setCurrentLoginState("false");
        }
    }

    /** Tells the modules of this process that the user logged out; intent gives extras, may be null. */
    public static void sendLogoutBroadcast(Intent intent) {
        Intent broadcast = intent != null ? new Intent(intent) : new Intent();
        broadcast.setAction(ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                .sendBroadcast(broadcast);
    }
}
