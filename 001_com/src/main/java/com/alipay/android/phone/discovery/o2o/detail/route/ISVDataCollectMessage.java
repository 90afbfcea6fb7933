package com.alipay.android.phone.discovery.o2o.detail.route;

public class ISVDataCollectMessage {
    public String commodityId;
    public String shopId;
}
