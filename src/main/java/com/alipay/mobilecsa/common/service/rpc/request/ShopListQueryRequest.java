package com.alipay.mobilecsa.common.service.rpc.request;

/** The branch shops of a shop's brand in a city, nearest first, one page at a time. */
public class ShopListQueryRequest {
    public String shopId;
    public double longitude;
    public double latitude;
    public String cityId;
    public String brandId;
    public String partnerId;
    public int pageNo;
    public int pageSize;
}
