package com.alipay.mobile.securitycommon.aliauth;

import android.os.Bundle;

import com.alipay.mobile.securitycommon.aliauth.util.LogUtil;

/**
 * The older auto-login through the partner's mtop SSO login. Its gateway can't be had: an
 * auto-login fails as without network.
 */
public class SsoAuthWorker implements AuthWorker {

    @Override
    public AliAuthResult autoLogin(Bundle bundle) {
        AliAuthResult result = new AliAuthResult();
        result.success = false;
        result.resultStatus = "netError";
        result.memo = "the partner SSO gateway can't be reached";
        result.timeStamp = System.currentTimeMillis();
        LogUtil.log("SsoAuthWorker", "autoLogin: " + result.memo);
        return result;
    }
}
