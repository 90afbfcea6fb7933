package com.alipay.mobile.contactsapp.billlist.model;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

public class SelectedAliAccount {
    public boolean a;
    public int account;
    public Object b;
    public boolean selected;
    public SelectedAliAccount(ContactAccount contactAccount, boolean b1) {
    }
    public SelectedAliAccount(Object o0, boolean b1) {
    }
    public SelectedAliAccount() {
    }
}
