package com.lorrezo.android.asyncdisplay.node;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Exception for errors while inflating nodes.
 */
public class InflateException extends RuntimeException {
    /**
     * Constructs an exception with no specified message.
     */
    public InflateException() {
        // Never runs; Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Constructs an exception with the specified message and cause.
     *
     * @param message message describing the exception
     * @param cause   the cause
     */
    public InflateException(String message, Throwable cause) {
        // Unchecked, so inflation failures need not be declared by callers.
        super(message, cause);
    }

    /**
     * Constructs an exception with the specified message.
     *
     * @param message message describing the exception
     */
    public InflateException(String message) {
        super(message);
    }

    /**
     * Constructs an exception with the specified cause.
     *
     * @param cause the cause
     */
    public InflateException(Throwable cause) {
        super(cause);
    }

}
