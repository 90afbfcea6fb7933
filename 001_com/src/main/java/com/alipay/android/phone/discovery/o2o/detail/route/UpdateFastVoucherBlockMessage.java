package com.alipay.android.phone.discovery.o2o.detail.route;

public class UpdateFastVoucherBlockMessage {
    public String blockId;
    public java.util.HashMap extInfo;
    public boolean isReplace;
    public boolean isUseCache;
    public String shopId;
    public boolean showErrorMsg;
    public String tabId;
    public int tabIndex;
}
