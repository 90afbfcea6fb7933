package com.alipay.mobile.contactsapp.billlist.model;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

/**
 * A group member in a single-choice list, with whether it is the chosen one.
 */
public class SelectedAliAccount {
    public ContactAccount account;
    public boolean selected;

    public SelectedAliAccount(ContactAccount account, boolean selected) {
        this.account = account;
        this.selected = selected;
    }

    public SelectedAliAccount() {
    }
}
