package com.alipay.mobilecsa.common.service.rpc.request;

public class UniversalItemFollowRequest {
    public String follow;
    public String goodsId;
    public String shopId;
}
