package com.alipay.android.phone.discovery.o2o.collectlist.model;

public class CancelCollectShopModel {
    private String shopId;

    public void setShopId(String arg0) {
        this.shopId = arg0;
    }
}
