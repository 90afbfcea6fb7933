package com.alipay.mobilecsa.common.service.rpc.response.item;

public class GoodsSuitShopQueryResponse {
    public boolean hasNext;
    public com.alibaba.fastjson.JSONObject shopDetails;
    public boolean success;
    public long totolShops;
}
