package com.alipay.mobilecsa.common.service.rpc.request;

public class UniversalItemFollowRequest {
    public boolean follow;
    public String goodsId;
    public String shopId;
}
