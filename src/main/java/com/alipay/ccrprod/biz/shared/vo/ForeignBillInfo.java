package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** A bill in a foreign currency. */
public class ForeignBillInfo extends BaseModel implements Serializable {
    public String currencyType;
    public String cash;
    public String backMoney;
    public String minBackExpendit;
    public String billFromDesc;
    public String dueDate;
    public boolean needRedPoint;
}
