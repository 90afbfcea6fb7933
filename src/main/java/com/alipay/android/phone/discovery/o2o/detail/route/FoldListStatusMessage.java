package com.alipay.android.phone.discovery.o2o.detail.route;

public class FoldListStatusMessage extends BaseMerchantMessage {
    public String blockId;
    public boolean doOpen;
}
