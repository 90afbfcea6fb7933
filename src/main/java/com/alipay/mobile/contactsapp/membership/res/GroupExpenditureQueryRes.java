package com.alipay.mobile.contactsapp.membership.res;

import com.alipay.mobile.contactsapp.membership.model.GroupExpenditureInfo;

import java.util.List;

public class GroupExpenditureQueryRes {
    public List<GroupExpenditureInfo> expenditures;
    public int resultStatus;
}
