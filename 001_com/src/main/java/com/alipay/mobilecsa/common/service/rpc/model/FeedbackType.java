package com.alipay.mobilecsa.common.service.rpc.model;

public class FeedbackType {
    public String code;
    public String desc;
    public java.util.Map<String,String> extInfo;
    public java.util.List<Object> type;
    public String url;
}
