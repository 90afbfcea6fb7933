package com.alipay.mobile.security.gesture.fingerprint;

/** The register attempt ended: as when an authenticate attempt ends. */
final class RegisterTerminatedTask extends AuthenticateTerminatedTask {

    RegisterTerminatedTask(FingerprintServiceImpl owner) {
        super(owner);
    }
}
