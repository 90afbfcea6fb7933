package com.alipay.mobile.security.gesture.fingerprint;

/** The finger was not recognized while registering: as when authenticating. */
final class RegisterRestartTask extends AuthenticateRestartTask {

    RegisterRestartTask(FingerprintServiceImpl owner) {
        super(owner);
    }
}
