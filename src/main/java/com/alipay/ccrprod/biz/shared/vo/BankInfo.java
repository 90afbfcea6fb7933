package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** A bank that issues credit cards and what it supports. */
public class BankInfo extends BaseModel implements Serializable {
    public String bankMark;
    public String bankName;
    public String logoUrl;
    /** "OPEN" when repayment to the bank is open */
    public String status;
    public String bulletin;
    public String instalEntryLayout;
    public boolean supportInstal;
    public boolean supportInstBillQuery;
    public boolean supportEmailBillQuery;
    public LinkInfo costControlRuleLink;
    public BillChannel billChannel;
    public String latestArriveTimeTip;
    /** "DAILY" when the bank is queried every day */
    public String queryMode;
}
