package com.alipay.android.phone.discovery.o2o.detail.route;

public class ScrollToMessage extends BaseMerchantMessage {
    public String scrollTo;
}
