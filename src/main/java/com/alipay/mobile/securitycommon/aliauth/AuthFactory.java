package com.alipay.mobile.securitycommon.aliauth;

/** Makes the auto-login workers: 0 the general worker, 1 the SSO (mtop) worker. */
public final class AuthFactory {

    private AuthFactory() {
    }

    public static AuthWorker getAutoLoginWorker(int type) {
        return type == 1 ? new SsoAuthWorker() : new GeneralAuthWorker();
    }
}
