package com.alipay.mobile.android.unifyauthentication;

/**
 * Gives the carriers' number authentication. It works through the carriers' own SDKs, and none of
 * them is part of this program, so there is no such service: callers then fetch no token.
 */
public class UnifyAuthenticationFactory {
    public static UnifyAuthenticationService getUnifyAuthenticationService() {
        return null;
    }
}
