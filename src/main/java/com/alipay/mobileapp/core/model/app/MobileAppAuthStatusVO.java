package com.alipay.mobileapp.core.model.app;

import java.io.Serializable;

/**
 * An app's authorization for a user as the open-platform RPC returns it: whether the user has
 * signed the app's authorization (then with its auth code), and the server's result code (1000:
 * not signed yet, a sign may be asked for).
 */
public class MobileAppAuthStatusVO implements Serializable {
    public boolean signStatus;
    public String authCode;
    public int resultCode;

    public boolean isSignStatus() {
        return signStatus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
