package com.alipay.mobilecsa.common.service.rpc.model;

public class PullRefreshInfo {
    public String jumpUrl;
    public String pullType;
}
