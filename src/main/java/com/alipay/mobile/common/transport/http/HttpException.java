package com.alipay.mobile.common.transport.http;

/**
 * An HTTP request's failure in the transport, with its error code and message. Unchecked: an
 * interceptor throws it from its hook to stop a request.
 */
public class HttpException extends RuntimeException {

    private final Integer code;

    public HttpException(Integer code, String msg) {
        super(msg);
        this.code = code;
    }
}
