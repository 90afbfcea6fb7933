package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Asks for the setting page of an automatic transfer out: a new rule, or the rule of ruleId.
 */
public class FundAutoTransferOutOperateRuleReq implements Serializable {
    public String ruleId;
}
