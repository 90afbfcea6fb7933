package com.alipay.mobile.security.bio.service.local.rpc;

/** A failed gateway call of the bio RPC service: its code (4001, 5 and 15 tell of the network) and message. */
public class IRpcException extends RuntimeException {

    private final int code;
    private final String msg;

    public IRpcException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
