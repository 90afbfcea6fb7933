package com.alipay.mobilecsa.common.service.rpc.response.share;

public class BaseShopInfoListResponse {
    public String desc;
}
