package com.alipay.mobile.phone.deviceauth.rpc.model;

import java.util.Map;

/** The server's answer to a log report, with the SDK's new settings. */
public class DeviceReportResponse {
    public boolean success;
    public String errCode;
    public String errMsg;
    public Map<String, String> config;
}
