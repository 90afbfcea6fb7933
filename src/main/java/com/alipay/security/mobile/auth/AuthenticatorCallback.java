package com.alipay.security.mobile.auth;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

/**
 * Told the authenticator's answer to a message. Its users take the answer either as the message
 * (onResult) or as a response (callback); each overrides one of the two, and the other hands the
 * answer on to it.
 */
public interface AuthenticatorCallback {

    default void onResult(AuthenticatorMessage message) {
        callback(AuthenticatorResponse.of(message));
    }

    default void callback(AuthenticatorResponse response) {
        onResult(response);
    }
}
