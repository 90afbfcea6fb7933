package com.alipay.android.phone.discovery.o2o.detail.route;

public class ISVDataCollectMessage extends BaseMerchantMessage {
    public String commodityId;
}
