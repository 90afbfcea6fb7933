package com.alipay.mobilecsa.common.service.rpc.model;

public class BaseShopInfo {
    public String address;
    public String distance;
    public double latitude;
    public double longitude;
    public String shopId;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse shopName;
    public String taxiUrl;
}
