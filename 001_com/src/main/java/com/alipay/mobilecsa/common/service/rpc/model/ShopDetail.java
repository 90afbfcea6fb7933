package com.alipay.mobilecsa.common.service.rpc.model;

public class ShopDetail {
    public java.util.Map<String,String> data;
    public String shopId;
}
