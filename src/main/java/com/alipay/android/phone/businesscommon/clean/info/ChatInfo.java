package com.alipay.android.phone.businesscommon.clean.info;

/**
 * One chat whose media cache the clean screen lists: its cache business id and size (bytes and
 * text), the contact's name and avatar, and whether the user chose it for deleting.
 */
public class ChatInfo {
    public String businessId;
    public long fileSize;
    public String sizeText;
    public String displayName;
    public String icon;
    public boolean selected;
}
