package com.alipay.android.phone.discovery.o2o.detail.route;

public class BaseMerchantMessage {
    public String shopId;
}
