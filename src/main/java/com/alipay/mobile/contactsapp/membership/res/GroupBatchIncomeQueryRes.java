package com.alipay.mobile.contactsapp.membership.res;

import com.alipay.mobile.contactsapp.membership.model.GroupFeeDetail;

import java.util.List;

public class GroupBatchIncomeQueryRes {
    public String batchNo;
    public List<GroupFeeDetail> details;
    public String memo;
    public int resultStatus;
    public String totalAmount;
}
