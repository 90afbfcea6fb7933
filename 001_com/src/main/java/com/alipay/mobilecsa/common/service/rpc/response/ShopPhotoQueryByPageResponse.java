package com.alipay.mobilecsa.common.service.rpc.response;

public class ShopPhotoQueryByPageResponse {
    public java.util.List<Object> goods;
    public String hasNextPage;
    public String pageOffset;
    public int pageSize;
    public java.util.List<Object> tabs;
}
