package com.alipay.mobile.common.transport.interceptors;

import java.util.Map;

/**
 * A transport interceptor that lets every request through: a subclass overrides the hook it
 * needs. preRequestInterceptor sees a request's URL and headers before it is sent and stops it by
 * throwing.
 */
public abstract class TransportInterceptorAdapter {

    public void preRequestInterceptor(String url, Map<String, String> headers) {
    }
}
