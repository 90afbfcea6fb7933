package com.alipay.mobilecsa.common.service.rpc.request;

public class CollectShopPageRequest {
    public double x;
    public double y;
    public String cityId;
    public String lastObjectId;
    public int pageSize;
    public String clientVersion;
    public String tplVersion;
    public String templateParams;
    public String systemType;
}
