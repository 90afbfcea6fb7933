package com.alipay.mobilecommunity.common.service.rpc.model;

public class ConfigItem {
    public String action;
    public Object editable;
    public String key;
    public String title;
    public String type;
    public String value;
}
