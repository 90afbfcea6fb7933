package com.alipay.security.mobile.auth;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

/** Told the authenticator's answer to a message. */
public interface AuthenticatorCallback {
    void onResult(AuthenticatorMessage message);
}
