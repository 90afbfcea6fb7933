package com.alipay.mobile.nebulax.common.network.rpc;

/** An rpc of NXTransportService failed: the gateway's error code (or CODE_UNKNOWN_FATAL) and message. */
public class NXRpcException extends Exception {

    /** A failure that is no rpc error of the gateway (no answer, a bad answer ...). */
    public static final int CODE_UNKNOWN_FATAL = -1;

    private final int code;

    public NXRpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public NXRpcException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
