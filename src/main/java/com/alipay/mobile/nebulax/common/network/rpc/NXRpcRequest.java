package com.alipay.mobile.nebulax.common.network.rpc;

import com.alibaba.fastjson.JSONObject;

/** One rpc of the gateway: its operation type and request data, the gateway, headers and options. */
public class NXRpcRequest {

    private String operationType;
    private String requestData;
    private String gateway;
    private boolean compress = true;
    private JSONObject joHeaders;
    private String appKey;
    private boolean retryable;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getOperationType() {
        return operationType;
    }

    public String getRequestData() {
        return requestData;
    }

    public String getGateway() {
        return gateway;
    }

    public boolean isCompress() {
        return compress;
    }

    public JSONObject getJoHeaders() {
        return joHeaders;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public static class Builder {

        private final NXRpcRequest request = new NXRpcRequest();

        public Builder operationType(String operationType) {
            request.operationType = operationType;
            return this;
        }

        public Builder requestData(String requestData) {
            request.requestData = requestData;
            return this;
        }

        public Builder compress(boolean compress) {
            request.compress = compress;
            return this;
        }

        public NXRpcRequest build() {
            return request;
        }
    }
}
