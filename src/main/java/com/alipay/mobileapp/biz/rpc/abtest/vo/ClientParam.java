package com.alipay.mobileapp.biz.rpc.abtest.vo;

/** One key/value the client sends with the experiment config request. */
public class ClientParam {
    public String key;
    public String value;
}
