package com.alipay.mobile.contactsapp.membership.model;

import java.util.Date;

/**
 * One expenditure of a group fund, as the expenditure query lists it: its id (which a delete
 * names), the amount and note it was kept with, and when.
 */
public class GroupExpenditureInfo {
    public String paymentId;
    public String amount;
    public String memo;
    public Date createDate;
}
