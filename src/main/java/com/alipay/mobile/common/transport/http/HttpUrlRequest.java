package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Request;

/** A request to a URL over HTTP(S). */
public class HttpUrlRequest extends Request {

    private String url;

    public HttpUrlRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The key of the request's answer in a cache: its URL. */
    public String getKey() {
        return url;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + url + "]";
    }
}
