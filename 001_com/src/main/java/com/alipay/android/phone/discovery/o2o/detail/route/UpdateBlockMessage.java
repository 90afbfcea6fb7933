package com.alipay.android.phone.discovery.o2o.detail.route;

public class UpdateBlockMessage extends BaseMerchantMessage {
    public java.util.ArrayList blockIds;
    public boolean localReFresh;
    public int messageTime;
    public boolean needRefreshMainInterface;
}
