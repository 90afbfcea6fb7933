package com.alipay.mobile.contactsapp.membership.res;

import java.util.Collection;

public class GroupBatchIncomeQueryRes {
    public String batchNo;
    public Collection details;
    public String memo;
    public int resultStatus;
    public String totalAmount;
}
