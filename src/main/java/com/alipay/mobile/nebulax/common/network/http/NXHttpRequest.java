package com.alipay.mobile.nebulax.common.network.http;

import java.util.Map;

/** One http request of NXTransportService: url, method, headers, body, time-out (ms; 0 the default) and link. */
public class NXHttpRequest {

    private String url;
    private String method = "GET";
    private Map<String, String> headers;
    private byte[] requestData;
    private long timeout;
    private boolean useSpdy;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isUseSpdy() {
        return useSpdy;
    }

    public static class Builder {

        private final NXHttpRequest request = new NXHttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder method(String method) {
            request.method = method;
            return this;
        }

        public Builder requestData(byte[] requestData) {
            request.requestData = requestData;
            return this;
        }

        public Builder timeout(long timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder useSpdy(boolean useSpdy) {
            request.useSpdy = useSpdy;
            return this;
        }

        public NXHttpRequest build() {
            return request;
        }
    }
}
