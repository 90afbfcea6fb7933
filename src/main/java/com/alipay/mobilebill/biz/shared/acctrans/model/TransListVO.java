package com.alipay.mobilebill.biz.shared.acctrans.model;

import java.io.Serializable;

/**
 * One movement of the account balance, as the balance detail list and its detail page show it:
 * the flow number, the kind of movement, the signed amount ("-" for money out), the institution,
 * the balance after it, its full and short date and the memo.
 */
public class TransListVO implements Serializable {
    public String transLogId;
    public String transType;
    public String money;
    public String transInstitution;
    public String balance;
    public String date;
    public String simpleDate;
    public String transMemo;
}
