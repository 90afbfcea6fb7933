package com.alipay.bic.common.service.facade.rpc.model;

/** Request of a device unlock registration: as DeviceUnlockRequest, with the authenticator's register message. */
public class DeviceUnlockRegRequest {
    public String userId;
    public String aaid;
    public String keyId;
    public String productType;
    public String secData;
    public String registerMessage;
}
