package com.alipay.mobile.nebulax.common.network.http;

import java.io.InputStream;
import java.util.Map;

/** The answer of an NXHttpRequest: its status, headers and body stream (the reader closes it). */
public class NXHttpResponse {

    private int statusCode;
    private Map<String, String> headers;
    private InputStream resStream;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public InputStream getResStream() {
        return resStream;
    }

    public void setResStream(InputStream resStream) {
        this.resStream = resStream;
    }
}
