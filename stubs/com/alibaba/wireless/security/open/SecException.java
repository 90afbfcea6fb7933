package com.alibaba.wireless.security.open;

/**
 * Stand-in for the security SDK's error (the vendor's Security Guard SDK, which no public
 * registry serves): an operation of the SDK failed, with its error code.
 */
public class SecException extends Exception {
    private final int errorCode;

    public SecException(int errorCode) {
        super("SecException " + errorCode);
        this.errorCode = errorCode;
    }

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
