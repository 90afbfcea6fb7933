package com.alipay.mobile.framework.app;

/**
 * Thrown when an app id has no MicroApplication class in the framework's table, or when its class
 * can't be created.
 */
public class AppLoadException extends RuntimeException {

    public AppLoadException() {
        super();
    }

    public AppLoadException(String message) {
        super(message);
    }

    public AppLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppLoadException(Throwable cause) {
        super(cause);
    }
}
