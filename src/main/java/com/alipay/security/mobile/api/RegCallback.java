package com.alipay.security.mobile.api;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.api.FingerprintUnlocker.AuthCallback;
import com.alipay.security.mobile.api.FingerprintUnlocker.AuthResponse;
import com.google.gson.Gson;

/**
 * The authenticator's answer to a register message: a success is checked and sent to the server
 * (FingerprintUnlocker.handleRegNativeResponse) and ends with the user's new AuthInfo (as JSON);
 * a finger that does not match is asked again while retries are left; anything else ends the
 * registration with its result.
 */
class RegCallback implements AuthenticatorCallback {

    final FingerprintUnlocker unlocker;
    final AuthCallback callback;
    final String regMessage;

    RegCallback(FingerprintUnlocker unlocker, AuthCallback callback, String regMessage) {
        this.unlocker = unlocker;
        this.callback = callback;
        this.regMessage = regMessage;
    }

    @Override
    public void onResult(AuthenticatorMessage message) {
        int result = message.getResult();
        AuthenticatorLOG.log_unlock("register result: " + result);
        if (result == 100) {
            AuthInfo authInfo = unlocker.handleRegNativeResponse(message.getData());
            if (authInfo == null) {
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_UNKNOWN, true, null));
            } else {
                callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_SUCCESS, true, new Gson().toJson(authInfo)));
            }
            return;
        }
        if (result == 103 && unlocker.mRetryCount > 0) {
            unlocker.mRetryCount--;
            callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NO_MATCH, false, null));
            unlocker.processAsync(2, this, regMessage);
            return;
        }
        callback.onResult(new AuthResponse(toResponseCode(result), true, null));
    }

    /** The unlocker's result of an authenticator result other than success. */
    static int toResponseCode(int result) {
        switch (result) {
            case 102:
                return AuthResponse.AUTH_RESULT_CANCELED;
            case 103:
                return AuthResponse.AUTH_RESULT_EXCEED_RETRY_COUNT;
            case 111:
                return AuthResponse.AUTH_RESULT_NOT_SUPPORT;
            case 112:
                return AuthResponse.AUTH_RESULT_NOT_REGISTERED_FINGERPRINT;
            case 113:
                return AuthResponse.AUTH_RESULT_TIMEOUT;
            case 114:
                return AuthResponse.AUTH_RESULT_NOT_ENROLLED;
            case 117:
                return AuthResponse.AUTH_RESULT_NOT_REGISTERD;
            case 119:
                return AuthResponse.AUTH_RESULT_REGISTER_FP_DELETED;
            default:
                return AuthResponse.AUTH_RESULT_UNKNOWN;
        }
    }
}
