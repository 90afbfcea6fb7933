package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * The secure element is not present (no card in the reader).
 */
public class SENotPresentException extends SEException {
    public SENotPresentException(String detailMessage) {
        super(detailMessage);
    }
}
