package com.alipay.mobilecsa.common.service.rpc.request.item;

public class CollectedItemQueryRequest {
    public double x;
    public double y;
    public String cityId;
    public String lastId;
    public int pageSize;
    public String systemType;
}
