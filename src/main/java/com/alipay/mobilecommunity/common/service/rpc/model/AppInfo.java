package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class AppInfo extends Message {
    public String appIcon;
    public String appId;
    public String appName;
}
