package com.alipay.mobilecsa.common.service.rpc.response;

public class ShopPhotoQueryByPageResponse {
    public String goods;
    public String hasNextPage;
    public String pageOffset;
    public String pageSize;
    public boolean tabs;
}
