package com.alipay.android.phone.discovery.o2o.detail.route;

public class RecordJumpBlockMessage {
    public String blockId;
    public com.alipay.android.phone.discovery.o2o.detail.route.UpdateFastVoucherBlockMessage clickNeedRefreshMessage;
    public String shopId;
}
