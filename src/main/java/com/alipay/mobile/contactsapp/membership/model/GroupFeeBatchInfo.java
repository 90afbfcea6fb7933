package com.alipay.mobile.contactsapp.membership.model;

import java.util.Date;

public class GroupFeeBatchInfo {
    public String batchNo;
    public Date createDate;
    public String memo;
    public String payAmount;
}
