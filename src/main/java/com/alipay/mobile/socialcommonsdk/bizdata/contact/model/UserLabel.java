package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class UserLabel {
    public String labelId;
    public String labelName;
    public String targetUserId;
    public String userLabelId;
}
