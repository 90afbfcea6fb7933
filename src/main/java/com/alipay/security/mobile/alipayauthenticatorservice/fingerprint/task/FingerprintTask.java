package com.alipay.security.mobile.alipayauthenticatorservice.fingerprint.task;

/** The fingerprint operation of the authenticator service. */
public class FingerprintTask {

    /** Whether a register asks for the finger twice; a new register starts without it. */
    public static volatile boolean sDoubleCheck = false;
}
