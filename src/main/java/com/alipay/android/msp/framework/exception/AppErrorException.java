package com.alipay.android.msp.framework.exception;

/** An error of the cashier's own flow (no page to draw on, no template ...), with its message. */
public class AppErrorException extends Exception {

    public AppErrorException(String message) {
        super(message);
    }
}
