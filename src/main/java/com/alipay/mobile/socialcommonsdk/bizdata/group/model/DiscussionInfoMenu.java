package com.alipay.mobile.socialcommonsdk.bizdata.group.model;

public class DiscussionInfoMenu {
    public String menuName;
    public String menuUrl;
}
