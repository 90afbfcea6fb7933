package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * One key and value of a MapStringString.
 */
public class EntryStringString implements Serializable {
    public String key;
    public String value;
}
