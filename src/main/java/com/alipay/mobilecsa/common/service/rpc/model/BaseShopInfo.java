package com.alipay.mobilecsa.common.service.rpc.model;

public class BaseShopInfo {
    public String address;
    public String distance;
    public int latitude;
    public int longitude;
    public String shopId;
    public String shopName;
    public String taxiUrl;
}
