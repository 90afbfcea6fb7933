package com.alipay.android.phone.discovery.o2o.detail.share.model;

public class ShareConfigModel {
    public int channel;
    public String desc;
    public String endContent;
    public String preContent;
    public String prefix;
    public String suffix;
    public String targetUrl;
    public String title;
}
