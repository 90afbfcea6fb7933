package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Starts a registration: makes the unlocker (or tells the caller false) and asks it to register. */
final class RegisterStartTask implements Runnable {

    final FingerprintServiceImpl owner;

    RegisterStartTask(FingerprintServiceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.createUnlocker();
        if (owner.unlocker == null) {
            LoggerFactory.getTraceLogger().info("FingerPrintServiceImpl", "doRegister current FingerprintUnlocker is null");
            owner.callbackRegisterResult(false);
            return;
        }
        owner.createAuthCallback(true);
        owner.unlocker.doRegister(owner.unlockerCallback);
    }
}
