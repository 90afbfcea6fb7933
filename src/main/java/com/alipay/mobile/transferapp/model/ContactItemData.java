package com.alipay.mobile.transferapp.model;

import java.io.Serializable;

/**
 * A phone contact offered while typing the payee: its name and number, and the account it stands
 * for when picked.
 */
public class ContactItemData implements Serializable {
    public String name;
    public String phoneNumber;
    public String account;
}
