package com.alipay.mobile.socialcardwidget.exception;

/**
 * A card view or controller was given parameters it cannot work with. Unchecked: constructors
 * and bind calls throw it without declaring it, and their callers catch it where they can go on.
 */
public class ParameterException extends RuntimeException {
    public ParameterException(String message) {
        super(message);
    }

    public ParameterException() {
    }
}
