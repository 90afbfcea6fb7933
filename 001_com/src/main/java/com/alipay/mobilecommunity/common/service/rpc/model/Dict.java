package com.alipay.mobilecommunity.common.service.rpc.model;

public class Dict {
    public String key;
    public String value;
}
