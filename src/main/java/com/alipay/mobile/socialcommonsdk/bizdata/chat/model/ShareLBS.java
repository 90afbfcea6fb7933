package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class ShareLBS {
    public String lat;
    public String lng;
    public String userId;
}
