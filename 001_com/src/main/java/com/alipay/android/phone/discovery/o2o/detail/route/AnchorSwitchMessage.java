package com.alipay.android.phone.discovery.o2o.detail.route;

public class AnchorSwitchMessage extends BaseMerchantMessage {
    public boolean item;
}
