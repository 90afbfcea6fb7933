package com.alipay.android.phone.discovery.o2o.detail.route;

public interface BaseMerchantMessage {
    String shopId = "";
}
