package com.alipay.mobile.contactsapp.membership.res;

import java.util.Collection;

public class GroupIncomeQueryRes {
    public Collection batchList;
    public String feeAmount;
    public String fund;
    public String memo;
    public int resultStatus;
}
