package com.alipay.mobile.contactsapp.membership.res;

import com.alipay.mobile.contactsapp.membership.model.GroupFeeBatchInfo;

import java.util.List;

public class GroupIncomeQueryRes {
    public List<GroupFeeBatchInfo> batchList;
    public String feeAmount;
    public String fund;
    public String memo;
    public int resultStatus;
}
