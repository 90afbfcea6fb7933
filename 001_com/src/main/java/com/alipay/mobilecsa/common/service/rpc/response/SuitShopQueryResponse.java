package com.alipay.mobilecsa.common.service.rpc.response;

public class SuitShopQueryResponse {
    public String desc;
}
