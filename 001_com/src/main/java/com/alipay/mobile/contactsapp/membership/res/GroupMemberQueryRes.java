package com.alipay.mobile.contactsapp.membership.res;

import java.util.List;

public class GroupMemberQueryRes {
    public List dataList;
}
