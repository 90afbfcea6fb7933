package com.alipay.mobile.contactsapp.membership.res;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.util.List;

public class GroupMemberQueryRes {
    public List<ContactAccount> dataList;
}
