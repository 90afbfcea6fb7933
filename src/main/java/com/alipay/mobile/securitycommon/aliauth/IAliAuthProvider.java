package com.alipay.mobile.securitycommon.aliauth;

/** Gives the auto-login the logged-in user's account ("" when there is none). */
public interface IAliAuthProvider {

    String getLoginId();

    String getUserId();
}
