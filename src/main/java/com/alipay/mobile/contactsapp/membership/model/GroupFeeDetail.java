package com.alipay.mobile.contactsapp.membership.model;

import java.util.Date;

public class GroupFeeDetail {
    public String payAmount;
    public Date payDate;
    public String status;
    public String userId;
    public String userName;
}
