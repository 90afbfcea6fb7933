package com.alipay.mobile.nebulax.resource.api.appinfo;

/** A failed request of apps' info, with its code (negative: the client's own reasons); unchecked, as the request helpers throw it undeclared. */
public class AppReqException extends RuntimeException {

    public final int code;

    /** The exception's message (the cause's text when made from a cause). */
    public final String message;

    public AppReqException(int code, String message) {
        super(message);
        this.code = code;
        this.message = getMessage();
    }

    public AppReqException(Throwable cause) {
        super(cause);
        this.code = -1;
        this.message = getMessage();
    }

    public int getCode() {
        return code;
    }
}
