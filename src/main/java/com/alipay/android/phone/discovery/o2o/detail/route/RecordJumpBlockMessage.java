package com.alipay.android.phone.discovery.o2o.detail.route;

public class RecordJumpBlockMessage extends BaseMerchantMessage {
    public String blockId;
    public BaseMerchantMessage clickNeedRefreshMessage;
}
