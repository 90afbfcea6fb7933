package com.alipay.mobilecsa.common.service.rpc.model;

public class ShopDetail {
    public byte[] data;
    public String shopId;
}
