package com.alipay.mobilegw.biz.shared.processer.reportActive;

/** One key/value pair of a MapStringString. */
public class EntryStringString {
    public String key;
    public String value;
}
