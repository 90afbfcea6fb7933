package com.alipay.security.mobile.api;

import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorLOG;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.api.FingerprintUnlocker.AuthCallback;
import com.alipay.security.mobile.api.FingerprintUnlocker.AuthResponse;

/**
 * The authenticator's answer to an authenticate message: a success is checked against the user's
 * AuthInfo (FingerprintUnlocker.handleAuthNativeResponse) and ends with that check's result; a
 * finger that does not match is asked again while retries are left; anything else ends the
 * attempt with its result.
 */
class AuthProcessCallback implements AuthenticatorCallback {

    final FingerprintUnlocker unlocker;
    final AuthCallback callback;

    AuthProcessCallback(FingerprintUnlocker unlocker, AuthCallback callback) {
        this.unlocker = unlocker;
        this.callback = callback;
    }

    @Override
    public void onResult(AuthenticatorMessage message) {
        int result = message.getResult();
        AuthenticatorLOG.log_unlock("authenticate result: " + result);
        if (result == 100) {
            callback.onResult(new AuthResponse(unlocker.handleAuthNativeResponse(message.getData(), unlocker.mAuthInfo), true, null));
            return;
        }
        if (result == 103 && unlocker.mRetryCount > 0) {
            unlocker.mRetryCount--;
            callback.onResult(new AuthResponse(AuthResponse.AUTH_RESULT_NO_MATCH, false, null));
            unlocker.processAsync(3, this, unlocker.mAuthInfo.authRequest);
            return;
        }
        callback.onResult(new AuthResponse(RegCallback.toResponseCode(result), true, null));
    }
}
