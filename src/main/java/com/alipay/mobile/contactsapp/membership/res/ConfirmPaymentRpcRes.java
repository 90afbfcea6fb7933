package com.alipay.mobile.contactsapp.membership.res;

public class ConfirmPaymentRpcRes {
    public String batchNo;
    public int childPosition;
    public String fund;
    public int groupPosition;
    public int resultStatus;
    public String status;
    public String totalAmount;
}
