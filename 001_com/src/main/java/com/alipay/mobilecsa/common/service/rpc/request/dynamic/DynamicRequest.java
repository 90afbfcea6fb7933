package com.alipay.mobilecsa.common.service.rpc.request.dynamic;

public class DynamicRequest {
    public String blockIds;
    public java.util.Map<String,String> blockMd5s;
    public String businessAreaId;
    public String cityId;
    public String network;
    public String parentPageName;
    public String templateType;
    public String x;
    public String y;
}
