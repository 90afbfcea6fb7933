package com.alipay.mobilecommunity.common.service.rpc.resp;

public class EntryStringString {
    public String key;
    public String value;
}
