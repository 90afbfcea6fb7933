package com.alipay.mobile.securitycommon.aliauth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.securitycommon.aliauth.util.LogUtil;

/**
 * The general auto-login to partner sites. The partner login server, which trades the wallet's
 * login for a partner session and tells which pages take it, can't be had: no page is known to
 * take an auto-login, and an auto-login fails as without network, so the page loads as it is.
 */
public class GeneralAuthWorker implements AuthWorker {

    private static final String TAG = "GeneralAuthWorker";

    private IAliAuthProvider authProvider;

    public void setAuthProvider(IAliAuthProvider authProvider) {
        this.authProvider = authProvider;
    }

    /** Whether the page (its url) takes an auto-login: none is known without the server. */
    public boolean canAutoLogin(String options) {
        return false;
    }

    @Override
    public AliAuthResult autoLogin(Bundle bundle) {
        AliAuthResult result = new AliAuthResult();
        result.success = false;
        result.timeStamp = System.currentTimeMillis();
        if (authProvider == null || TextUtils.isEmpty(authProvider.getUserId())) {
            result.resultStatus = "notLogin";
            result.memo = "no user logged in";
        } else {
            result.resultStatus = "netError";
            result.memo = "the partner login server can't be reached";
        }
        LogUtil.log(TAG, "autoLogin: " + result.memo);
        return result;
    }
}
