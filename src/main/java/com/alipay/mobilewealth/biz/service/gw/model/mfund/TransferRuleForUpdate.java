package com.alipay.mobilewealth.biz.service.gw.model.mfund;

import java.io.Serializable;

/**
 * An automatic transfer rule as it stands, handed to its setting page to be changed.
 */
public class TransferRuleForUpdate implements Serializable {
    public String ruleId;
    public String arrivingDay;
    public String transferOutAmount;
    public String memo;
}
