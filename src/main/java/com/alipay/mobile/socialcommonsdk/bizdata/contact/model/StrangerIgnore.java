package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.j256.ormlite.field.DatabaseField;

public class StrangerIgnore {
    @DatabaseField
    public long ignoreAddTime;
    @DatabaseField
    public String requestSource;
    @DatabaseField
    public boolean showAcceptFlag;
    @DatabaseField(id = true)
    public String userId;
}
