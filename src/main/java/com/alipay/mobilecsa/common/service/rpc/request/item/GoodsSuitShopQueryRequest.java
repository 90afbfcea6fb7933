package com.alipay.mobilecsa.common.service.rpc.request.item;

public class GoodsSuitShopQueryRequest {
    public String cityId;
    public java.util.Map<String, String> extInfo;
    public String itemId;
    public String lastId;
    public int pageSize;
    public String shopId;
    public double x;
    public double y;
}
