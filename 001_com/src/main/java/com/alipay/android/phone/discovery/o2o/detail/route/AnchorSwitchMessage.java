package com.alipay.android.phone.discovery.o2o.detail.route;

public class AnchorSwitchMessage {
    public boolean item;
    public String shopId;
}
