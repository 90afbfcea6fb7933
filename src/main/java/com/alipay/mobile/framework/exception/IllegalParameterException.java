package com.alipay.mobile.framework.exception;

/**
 * A caller passed a parameter the method can't work with.
 */
public class IllegalParameterException extends RuntimeException {

    public IllegalParameterException(String message) {
        super(message);
    }
}
