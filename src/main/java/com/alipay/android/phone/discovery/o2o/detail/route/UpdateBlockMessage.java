package com.alipay.android.phone.discovery.o2o.detail.route;

public class UpdateBlockMessage extends BaseMerchantMessage {
    public java.util.ArrayList<String> blockIds;
    public boolean localReFresh;
    public int messageTime;
    public boolean needRefreshMainInterface;
}
