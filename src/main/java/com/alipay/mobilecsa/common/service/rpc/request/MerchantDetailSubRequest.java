package com.alipay.mobilecsa.common.service.rpc.request;

public class MerchantDetailSubRequest {
    public String bizScene;
    public String blockIds;
    public String cityId;
    public String clientVersion;
    public String code;
    public java.util.Map<String, String> ext;
    public String extLog;
    public String shopId;
    public String srcFrom;
    public String systemType;
    public String tableNo;
    public String templateParams;
    public String templateType;
    public String tplVersion;
    public double x;
    public double y;
}
