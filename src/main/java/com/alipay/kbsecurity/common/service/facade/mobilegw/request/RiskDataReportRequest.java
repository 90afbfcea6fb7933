package com.alipay.kbsecurity.common.service.facade.mobilegw.request;

public class RiskDataReportRequest {
    public String analyzeType;
    public String appName;
    public String pageId;
    public java.util.HashMap riskData;
    public String scene;
    public String userId;
}
