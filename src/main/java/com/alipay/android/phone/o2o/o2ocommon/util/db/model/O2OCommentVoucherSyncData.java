package com.alipay.android.phone.o2o.o2ocommon.util.db.model;

public class O2OCommentVoucherSyncData {
    public String commentContent;
    public String commentId;
    public String commentUserId;
    public String commentUserLogo;
    public String commentUserName;
    public String desc;
    public String itemId;
    public String itemName;
    public String key;
    public String pubVoucherTime;
    public String shopId;
    public String shopLogo;
    public String shopName;
    public String time;
}
