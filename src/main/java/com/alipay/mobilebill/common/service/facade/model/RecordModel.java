package com.alipay.mobilebill.common.service.facade.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A bill record: title, time, state, amount, income or spending (inOut) and extra info.
 */
public class RecordModel implements Serializable {
    public String consumeTitle;
    public String gmtCreateDesc;
    public String bizStateDesc;
    public String consumeFee;
    public String inOut;
    public Map<String, String> extInfo;
}
