package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.InputStream;

/**
 * The answer to an H5HttpUrlRequest: status code, headers and the body as a stream, left unread
 * (whoever reads it closes it).
 */
public class H5HttpUrlResponse extends Response {

    private final HttpUrlHeader header;
    private final int code;
    private final String msg;
    private final InputStream inputStream;

    public H5HttpUrlResponse(HttpUrlHeader header, int code, String msg, InputStream inputStream) {
        this.header = header;
        this.code = code;
        this.msg = msg;
        this.inputStream = inputStream;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
