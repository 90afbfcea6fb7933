package com.alipay.mobile.bill.home.model;

import java.io.Serializable;
import java.util.Map;

/** The result of a bill selection: success, its code and text, and the scene's extra info. */
public class BillSelectionResult implements Serializable {
    public boolean success;
    public long resultCode;
    public String desc;
    public Map<String, String> extInfo;
}
