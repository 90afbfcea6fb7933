package com.alipay.mobilecsa.common.service.rpc.request;

public class UniversalItemRequest {
    public String clientVersion;
    public java.util.Map<String, String> extInfo;
    public String shopId;
    public String systemType;
    public String templateParams;
    public String tplVersion;
    public String type;
}
