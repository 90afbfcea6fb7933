package com.alipay.mobile.common.share;

/** A share that did not go through; the status code tells why (1001 cancelled ...). */
public class ShareException extends RuntimeException {
    private final int statusCode;

    public ShareException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public ShareException(String message) {
        super(message);
        this.statusCode = 0;
    }

    public ShareException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
