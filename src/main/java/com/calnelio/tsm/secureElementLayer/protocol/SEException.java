package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * A failure while talking to a secure element (no reader, no channel, a bad answer ...).
 */
public class SEException extends Exception {
    public SEException() {
    }

    public SEException(String detailMessage) {
        super(detailMessage);
    }

    public SEException(Throwable cause) {
        super(cause);
    }
}
