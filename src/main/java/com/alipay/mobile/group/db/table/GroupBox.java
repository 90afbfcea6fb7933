package com.alipay.mobile.group.db.table;

public class GroupBox {
    public String bizMemo;
    public String bizRemind;
    public long createTime;
    public String displayName;
    public String icon;
    public String itemId;
    public String itemType;
    public int markAction;
    public boolean notDisturb;
    public String redPointStyle;
    public boolean top;
    public long topTime;
    public int unread;
    public String uri;
}
