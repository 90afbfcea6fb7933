package com.alipay.mobilecsa.common.service.rpc.request;

/** The shops where an item of a shop can also be used, nearest first, one page at a time. */
public class SuitShopQueryRequest {
    public String shopId;
    public String itemId;
    public double longitude;
    public double latitude;
    public int pageNo;
    public int pageSize;
}
