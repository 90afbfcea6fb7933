package com.alipay.android.phone.discovery.o2o.detail.route;

public class FoldListStatusMessage {
    public String blockId;
    public boolean doOpen;
    public String shopId;
}
