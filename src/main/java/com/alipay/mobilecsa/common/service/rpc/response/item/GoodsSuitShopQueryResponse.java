package com.alipay.mobilecsa.common.service.rpc.response.item;

public class GoodsSuitShopQueryResponse {
    public boolean hasNext;
    public java.util.List<com.alipay.mobilecsa.common.service.rpc.model.ShopDetail> shopDetails;
    public boolean success;
    public long totolShops;
}
