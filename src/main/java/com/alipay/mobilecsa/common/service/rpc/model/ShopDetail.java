package com.alipay.mobilecsa.common.service.rpc.model;

public class ShopDetail {
    public java.util.Map<String,Object> data;
    public String shopId;
}
