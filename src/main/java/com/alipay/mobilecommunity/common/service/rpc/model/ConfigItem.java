package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class ConfigItem extends Message {
    public String action;
    public String editable;
    public String key;
    public String title;
    public String type;
    public String value;
}
