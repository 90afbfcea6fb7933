package com.alipay.bic.common.service.facade.rpc.model;

/** Request of a device unlock command: the user, the authenticator's id (aaid), the key id, the product type ("1" fingerprint) and the security data. */
public class DeviceUnlockRequest {
    public String userId;
    public String aaid;
    public String keyId;
    public String productType;
    public String secData;
}
