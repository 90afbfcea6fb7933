/*
 * Plain holder for one session entry with public fields and no behaviour; unlike RecentSession,
 * itemType is kept here as text.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class SyncSessionModel {
    public String action;
    public String actionSetUri;
    public String bizMemo;
    public long createTime;
    public String displayName;
    public long expireTime;
    public String icon;
    public String itemId;
    public String itemType;
    public int markAction;
    public String redPointStyle;
    public int unread;
    public String unreadAcc;
    public String upFlag;
    public String uri;
}
