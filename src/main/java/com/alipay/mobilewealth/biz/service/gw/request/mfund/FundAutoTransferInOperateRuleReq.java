package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Asks for the setting page of an automatic transfer in: a new rule, or the rule of ruleId.
 */
public class FundAutoTransferInOperateRuleReq implements Serializable {
    public String ruleId;
}
