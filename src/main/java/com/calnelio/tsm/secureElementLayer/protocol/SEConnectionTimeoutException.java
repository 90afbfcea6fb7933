package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * A task on the secure element did not finish in time.
 */
public class SEConnectionTimeoutException extends SEException {
    public SEConnectionTimeoutException() {
    }
}
