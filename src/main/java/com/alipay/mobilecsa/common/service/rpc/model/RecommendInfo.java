package com.alipay.mobilecsa.common.service.rpc.model;

public class RecommendInfo {
    public String name;
}
