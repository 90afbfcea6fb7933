package com.alipay.android.phone.discovery.o2o.detail.share.model;

public class ShareConfigModel {
    public int channel;
    public String desc;
    public String endContent;
    public String preContent;
    public java.util.Map<String, String> prefix;
    public java.util.Map<String, String> suffix;
    public String targetUrl;
    public String title;
}
