package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;
import java.util.List;

/** The current bill of a card. */
public class BillInfo extends BaseModel implements Serializable {
    public String billAmount;
    public String aliPayedAmount;
    public String minPayment;
    public String bankUnpaid;
    public String unpaid;
    public String minUnpaid;
    public String dueDate;
    public String billFromDesc;
    public boolean canInstal;
    public String recommendInstalAmount;
    public String cardDetailInputAmount;
    public List<ForeignBillInfo> foreignBillInfo;
}
