package com.alipay.mobile.phone.deviceauth.rpc.model;

import java.util.Map;

/** Log data of the SDK for the server. */
public class DeviceReportRequest {
    public Map<String, String> reportData;
}
