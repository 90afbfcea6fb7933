package com.alipay.mobilecsa.common.service.rpc.model;

public class FeedbackType {
    public String code;
    public String desc;
    public boolean extInfo;
    public Class type;
    public android.net.Uri url;
}
