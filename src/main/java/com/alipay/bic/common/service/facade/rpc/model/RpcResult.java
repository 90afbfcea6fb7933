package com.alipay.bic.common.service.facade.rpc.model;

/** Result of a device unlock call: the code ("DOWN_PRODUCT", "DEVICE_HAS_RISK" ...) and the data (the protocol's message). */
public class RpcResult {
    public boolean success;
    public String code;
    public String message;
    public String data;
}
