package com.alipay.mobilecsa.common.service.rpc.model;

public class FeedbackType {
    public String code;
    public String desc;
    public java.util.Map<String,String> extInfo;
    public String type;
    public String url;
}
