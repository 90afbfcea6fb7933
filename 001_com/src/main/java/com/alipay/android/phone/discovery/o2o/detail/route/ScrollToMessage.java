package com.alipay.android.phone.discovery.o2o.detail.route;

public class ScrollToMessage {
    public String scrollTo;
    public String shopId;
}
