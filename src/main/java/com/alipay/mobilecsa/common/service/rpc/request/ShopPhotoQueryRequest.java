package com.alipay.mobilecsa.common.service.rpc.request;

public class ShopPhotoQueryRequest {
    public String shopId;
    public String type;
    public int pageNo;
    public int pageSize;
}
