package com.alipay.mobilecsa.common.service.rpc.model;

public class OrderExtendInfo {
    public String jumpUrl;
    public String title;
}
