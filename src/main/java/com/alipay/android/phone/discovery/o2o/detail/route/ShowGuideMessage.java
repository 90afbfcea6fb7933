package com.alipay.android.phone.discovery.o2o.detail.route;

public class ShowGuideMessage extends BaseMerchantMessage {
    public String key;
}
