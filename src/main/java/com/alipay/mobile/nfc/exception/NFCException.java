package com.alipay.mobile.nfc.exception;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Unchecked: the tag adapters throw it from methods that declare nothing. Only a message
 * constructor exists, so no cause can be chained through this type.
 */
public class NFCException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NFCException(String message) {
        super(message);
        // Boolean.FALSE unboxes to false, so this body never runs; it only leaves a reference to
        // ClassVerifier in the constructor.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
