package com.alipay.security.mobile.auth;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

/** A biometric authenticator of the device (fingerprint: type 1). */
public interface IAuthenticator {

    /** Prepares the authenticator for the user; the code of the result (100: ready). */
    int init(Context context, AuthenticatorCallback callback, String userId);

    /** Whether the key is registered: 0 not registered, 1 its fingerprint deleted, 2 registered, -1 error. */
    int checkUserStatus(String keyId);

    /** Hands a register/authenticate message to the authenticator; the answer comes to the callback. */
    void process(AuthenticatorMessage message, AuthenticatorCallback callback);

    /** Hands a query message (the installed certificates' ids ...) to the authenticator; its answer, or null. */
    String process(AuthenticatorMessage message);

    /** Stops the operation under way. */
    void cancel();
}
