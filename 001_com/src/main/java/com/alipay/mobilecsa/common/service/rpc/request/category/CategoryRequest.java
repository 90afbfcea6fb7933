package com.alipay.mobilecsa.common.service.rpc.request.category;

public class CategoryRequest {
    public String cityId;
    public String md5InfoList;
    public String systemType;
    public String x;
    public String y;
}
