package com.alipay.mobilecsa.common.service.rpc.request.share;

public class ShopIdOptionRequest {
    public int option;
    public String shopId;
}
