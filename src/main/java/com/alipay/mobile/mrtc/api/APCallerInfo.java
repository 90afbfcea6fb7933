package com.alipay.mobile.mrtc.api;

import java.util.Map;

/** Who places a call: its type (APCallType), the local user, the business and its extra values. */
public class APCallerInfo {
    public int callType;
    public String localUserId;
    public String bizName;
    public Map<String, String> extInfos;
}
