package com.alipay.android.phone.discovery.o2o.detail.route;

public class AnchorSwitchMessage {
    public com.lorrezo.android.component.photo.service.model.Photo item;
    public String shopId;
}
