package com.alipay.mobilecsa.common.service.rpc.response;

public class ShopPhotoQueryResponse {
    public String recommendGoods;
}
