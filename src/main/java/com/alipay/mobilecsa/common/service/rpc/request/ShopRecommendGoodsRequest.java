package com.alipay.mobilecsa.common.service.rpc.request;

public class ShopRecommendGoodsRequest {
    public String shopId;
}
