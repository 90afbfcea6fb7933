package com.alipay.android.phone.discovery.o2o.detail.route;

public class ShowGuideMessage {
    public String key;
    public String shopId;
}
