package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class StrangerIgnore {
    public long ignoreAddTime;
    public String requestSource;
    public boolean showAcceptFlag;
    public String userId;
}
