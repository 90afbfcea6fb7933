package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class GameMediaInfo extends CommonMediaInfo {
    public String iconPath;
    public String userId;
    public String userName;
    public int v;
}
