package com.alipay.mobilecsa.common.service.rpc.request;

public class UniversalItemDetailRequest {
    public String cityId;
    public String clientVersion;
    public String extInfo;
    public String goodsId;
    public String groupOrderId;
    public String orderNo;
    public String shopId;
    public String systemType;
    public String x;
    public String y;
}
