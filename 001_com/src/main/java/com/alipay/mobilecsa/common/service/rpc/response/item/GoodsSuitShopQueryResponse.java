package com.alipay.mobilecsa.common.service.rpc.response.item;

public class GoodsSuitShopQueryResponse {
    public boolean hasNext;
    public String shopDetails;
    public boolean success;
    public long totolShops;
}
