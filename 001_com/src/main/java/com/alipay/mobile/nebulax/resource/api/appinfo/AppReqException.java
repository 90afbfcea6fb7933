package com.alipay.mobile.nebulax.resource.api.appinfo;

/** A failed request of apps' info, with its code (negative: the client's own reasons). */
public class AppReqException extends Exception {

    private final int code;

    public AppReqException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AppReqException(Throwable cause) {
        super(cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
