package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * The secure element refused access (the application is not allowed to use the applet).
 */
public class SESecurityException extends SEException {
    public SESecurityException(Throwable cause) {
        super(cause);
    }
}
