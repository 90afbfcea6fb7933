package com.alipay.mobile.security.accountmanager.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.db.LoginHistoryDao;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.utils.StringUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * What the account pages of the security web app (20000111) hand back to the program through the
 * transfer app (20000069): the bundle's "context" names the flow, "result" ("suc" when it
 * went through) its end and "loginId" the account or mobile number the flow left.
 */
public class TransferDataInfoUtil {

    private static final String TAG = "TransferDataInfoUtil";
    private static final String RESULT_SUCCESS = "suc";
    /** The login page waits for this local broadcast after it sent the user to change the bound mobile. */
    private static final String CHANGE_BIND_PHONE_BROADCAST = "changeBindPhoneBroadcast";

    public final AccountService accountService;

    public TransferDataInfoUtil() {
        accountService = context().findServiceByInterface(AccountService.class.getName());
    }

    private static MicroApplicationContext context() {
        return AlipayApplication.getInstance().getMicroApplicationContext();
    }

    /**
     * A bundle that the program's own code handed over: the scheme service marks each bundle
     * it starts an app with from a link with "startFromExternal", the program's own starts don't.
     */
    public static boolean isTrustedBundle(Bundle bundle) {
        return bundle != null && !bundle.containsKey("startFromExternal");
    }

    /** The new mobile number of a flow that went through, or null. */
    private static String newMobile(Bundle bundle) {
        if (bundle == null || !TextUtils.equals(bundle.getString("result"), RESULT_SUCCESS)) {
            return null;
        }
        String mobile = bundle.getString("loginId");
        return !TextUtils.isEmpty(mobile) && StringUtil.isMobile(mobile) ? mobile : null;
    }

    private UserInfo currentUser() {
        return accountService == null ? null : accountService.getUserInfoBySql(null, null);
    }

    /** Stores the mobile number that a bind or change of the bound mobile left on the current account. */
    public void updateMobile(Bundle bundle) {
        String mobile = newMobile(bundle);
        UserInfo user = currentUser();
        if (mobile == null || user == null) {
            LoggerFactory.getTraceLogger().info(TAG, "updateMobile: nothing to store");
            return;
        }
        user.setMobileNumber(mobile);
        accountService.addUserInfo(user);
    }

    /**
     * The login page sent the user to change the bound mobile: the current account gets the new
     * mobile, and an account that logs in by its mobile logs in by the new one from now on.
     */
    public void updateCurrentAccountMobile(Bundle bundle) {
        String mobile = newMobile(bundle);
        UserInfo user = currentUser();
        if (mobile == null || user == null) {
            LoggerFactory.getTraceLogger().info(TAG, "updateCurrentAccountMobile: nothing to store");
            return;
        }
        boolean logonByMobile = !TextUtils.isEmpty(user.getLogonId()) && StringUtil.isMobile(user.getLogonId());
        user.setMobileNumber(mobile);
        accountService.addUserInfo(user);
        if (logonByMobile) {
            accountService.setCurrentLoginLogonId(mobile);
            syncLogonId(mobile);
        }
    }

    /** The login page's account list shows the current account under its new logon id. */
    public void syncLogonId(String logonId) {
        UserInfo user = currentUser();
        if (user == null || TextUtils.isEmpty(logonId)) {
            return;
        }
        LoginHistoryDao dao = LoginHistoryDao.get(context().getApplicationContext());
        LoginHistory history = dao.getLoginHistoryByUserId(user.getUserId(), LoginHistory.TYPE_ALIPAY);
        if (history != null) {
            // The history is kept by its account: the old account's row goes, the new one's comes.
            dao.deleteLoginHistoryByUserId(user.getUserId(), LoginHistory.TYPE_ALIPAY);
            history.loginAccount = logonId;
            dao.saveHistory(history);
        }
    }

    /** Tells the page that sent the user to change the bound mobile (the bundle's "targetAppId") that it is over. */
    public static void finishChangeBindPhone(Bundle bundle) {
        Intent intent = new Intent(CHANGE_BIND_PHONE_BROADCAST);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context().getApplicationContext()).sendBroadcast(intent);
    }

    /** The user forgot the login password on the login page: the login page opens again for that account. */
    public void handleForgetLoginPwd(Bundle bundle, String loginId) {
        AuthService authService = context().findServiceByInterface(AuthService.class.getName());
        if (authService == null) {
            return;
        }
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(loginId)) {
            params.putString("loginId", loginId);
        }
        authService.showActivityLogin(params, null);
    }
}
