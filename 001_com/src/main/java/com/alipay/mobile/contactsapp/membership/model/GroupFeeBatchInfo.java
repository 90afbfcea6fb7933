package com.alipay.mobile.contactsapp.membership.model;

public class GroupFeeBatchInfo {
    public String batchNo;
    public long createDate;
    public String memo;
    public String payAmount;
}
