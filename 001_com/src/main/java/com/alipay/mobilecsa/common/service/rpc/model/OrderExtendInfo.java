package com.alipay.mobilecsa.common.service.rpc.model;

public class OrderExtendInfo {
    public String jumpUrl;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse title;
}
