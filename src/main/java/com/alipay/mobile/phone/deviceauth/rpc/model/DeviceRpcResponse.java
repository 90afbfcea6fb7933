package com.alipay.mobile.phone.deviceauth.rpc.model;

import java.util.Map;

/**
 * The server's answer to one step: either the end of the flow (finish, with resultCode and
 * bizResult) or the next action with its data.
 */
public class DeviceRpcResponse {
    public String resultCode;
    public String resultMsg;
    public String action;
    public boolean finish;
    public String bizId;
    public String terminalId;
    public String terminalType;
    public Map<String, String> config;
    public Map<String, String> actionData;
    public String bizResult;

    @Override
    public String toString() {
        return "DeviceRpcResponse{resultCode=" + resultCode + ", action=" + action + ", finish=" + finish
                + ", bizId=" + bizId + "}";
    }
}
