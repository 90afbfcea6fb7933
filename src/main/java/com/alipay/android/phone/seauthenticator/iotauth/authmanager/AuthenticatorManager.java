package com.alipay.android.phone.seauthenticator.iotauth.authmanager;

import android.content.Context;

/**
 * The device's biometric authenticators (fingerprint, face) as the verification flows see them.
 * The authenticators live in the device's secure hardware, which this program does not reach: a
 * plain stand-in that knows of no authenticator, so it has no data of any user and no base info.
 */
public class AuthenticatorManager {

    private static AuthenticatorManager instance;

    public static synchronized AuthenticatorManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthenticatorManager();
        }
        return instance;
    }

    /** The authenticators' security data of the user: none without an authenticator. */
    public String getSecData(String userId) {
        return null;
    }

    /** What the device's authenticators can verify, as JSON text: none without an authenticator. */
    public String getBiometricBaseInfo() {
        return "";
    }
}
