package com.alipay.mobilecsa.common.service.rpc.request;

/** What every request of the local-services server carries: the client's system, and the template params it renders with. */
public class BaseRpcRequest {
    public String systemType;
    public String templateParams;
}
