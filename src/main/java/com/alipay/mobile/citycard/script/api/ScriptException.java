package com.alipay.mobile.citycard.script.api;

/**
 * A script that cannot be parsed or evaluated (syntax error, stack overflow, timeout).
 */
public class ScriptException extends RuntimeException {
    public ScriptException(String message) {
        super(message);
    }
}
