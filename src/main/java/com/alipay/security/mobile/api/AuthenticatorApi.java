package com.alipay.security.mobile.api;

import android.content.Context;

/**
 * The data of the device's biometric authenticators that requests carry. The authenticators live
 * in the device's secure hardware, which this program does not reach: a plain stand-in with no
 * authenticator id, no security data and no extra info.
 */
public class AuthenticatorApi {

    /** The fingerprint authenticator's id (aaid): "" without an authenticator. */
    public static String getFpAAID(Context context) {
        return "";
    }

    /** The security data of the user's authenticators of a type (8 the certificate one): "" without an authenticator. */
    public static String getAllAuthData(Context context, int type, int flag, String userId) {
        return "";
    }

    /** The payment security data of the user: "" without an authenticator. */
    public static String getPayAuthData(Context context, String userId) {
        return "";
    }

    /** The extra info about the fingerprint sensor and the device: "" without an authenticator. */
    public static String getFingerprintExtInfo(Context context) {
        return "";
    }

    /** The code of the authenticator's last diagnosis: "" without an authenticator. */
    public static String getLastDiagnoseCode() {
        return "";
    }
}
