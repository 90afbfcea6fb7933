package com.alipay.android.phone.discovery.o2o.detail.route;

public class UpdateFastVoucherBlockMessage extends BaseMerchantMessage {
    public String blockId;
    public java.util.HashMap<String, String> extInfo;
    public boolean isReplace;
    public boolean isUseCache;
    public boolean showErrorMsg;
    public String tabId;
    public int tabIndex;
}
