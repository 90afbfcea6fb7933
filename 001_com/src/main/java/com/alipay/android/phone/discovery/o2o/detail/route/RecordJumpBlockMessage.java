package com.alipay.android.phone.discovery.o2o.detail.route;

public class RecordJumpBlockMessage {
    public String blockId;
    public String clickNeedRefreshMessage;
    public String shopId;
}
