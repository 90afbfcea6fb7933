package com.alipay.mobilecsa.common.service.rpc.request.share;

public class ShopIdOptionRequest {
    public String option;
    public String shopId;
}
