package com.alipay.security.mobile.auth;

import android.content.Context;

import com.alipay.security.mobile.auth.message.AuthenticatorMessage;

/**
 * Makes the device's authenticator of a type (1 fingerprint). The authenticators live in the
 * device's secure hardware, which this program does not reach: a plain stand-in whose
 * authenticator is not supported (init and every message answer 111, "not support", a query
 * nothing), knows no
 * registered key and has nothing to cancel.
 */
public class AuthenticatorFactory {

    /** The result code of an authenticator the device does not support. */
    static final int RESULT_NOT_SUPPORT = 111;

    public static IAuthenticator create(Context context, int type) {
        return new IAuthenticator() {
            @Override
            public int init(Context context, AuthenticatorCallback callback, String userId) {
                AuthenticatorLOG.log_unlock("authenticator type " + type + " not supported on this device");
                return RESULT_NOT_SUPPORT;
            }

            @Override
            public int checkUserStatus(String keyId) {
                return 0;
            }

            @Override
            public void process(AuthenticatorMessage message, AuthenticatorCallback callback) {
                AuthenticatorMessage answer = new AuthenticatorMessage(message.getType(), message.getVersion(), null);
                answer.setResult(RESULT_NOT_SUPPORT);
                if (callback != null) {
                    callback.onResult(answer);
                }
            }

            @Override
            public String process(AuthenticatorMessage message) {
                return null;
            }

            @Override
            public void cancel() {
            }
        };
    }
}
