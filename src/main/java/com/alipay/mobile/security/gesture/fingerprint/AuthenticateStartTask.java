package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Starts an authentication with the user's fingerprint info: makes the unlocker (or tells the
 * caller false and is idle again) and asks it to authenticate.
 */
final class AuthenticateStartTask implements Runnable {

    final FingerprintServiceImpl owner;

    AuthenticateStartTask(FingerprintServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.createUnlocker();
        if (owner.unlocker == null) {
            LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "doAuthenticate current FingerprintUnlocker is null");
            owner.idle = true;
            owner.callbackAuthenticateResult(false);
            return;
        }
        owner.createAuthCallback(false);
        owner.unlocker.doAuthenticate(owner.userInfo.getFingerprintAuthInfo(), owner.unlockerCallback);
    }
}
