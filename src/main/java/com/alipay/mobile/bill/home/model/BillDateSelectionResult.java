package com.alipay.mobile.bill.home.model;

import java.io.Serializable;

/** The result of a date selection: success, its code and text, the range (ms) and its kind ("day"/"month"). */
public class BillDateSelectionResult implements Serializable {
    public boolean success;
    public int resultCode;
    public String desc;
    public long startTime;
    public long endTime;
    public String type;
}
