package com.alipay.mobile.phone.deviceauth.rpc.model;

import java.util.Map;

/**
 * One step of the device-auth flow as the SDK sends it; the helper turns it into the wire model.
 */
public class DeviceRpcRequest {
    public String bizId;
    public String terminalId;
    public String terminalType;
    public String bizType;
    public Map<String, String> bizParams;
    public Map<String, String> verifyParams;
    public Map<String, String> terminalParams;
    public Map<String, String> extParams;
}
