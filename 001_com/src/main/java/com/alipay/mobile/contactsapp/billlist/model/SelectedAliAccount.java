package com.alipay.mobile.contactsapp.billlist.model;

public class SelectedAliAccount {
    public boolean a;
    public int account;
    public Object b;
    public boolean selected;
    public SelectedAliAccount(Object o0, boolean b1) {
    }
    public SelectedAliAccount() {
    }
}
