package com.alipay.mobilecsa.common.service.rpc.request;

public class UniversalItemDetailRequest {
    public String cityId;
    public String clientVersion;
    public java.util.Map<String,String> extInfo;
    public String goodsId;
    public String groupOrderId;
    public String orderNo;
    public String shopId;
    public String systemType;
    public double x;
    public double y;
}
