package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.alipay.mobilewealth.common.service.facade.result.pwd.PasswordTokenCreator;

import java.util.Map;

/**
 * The answer to opening an automatic transfer in's setting: what the page shows, texts by key
 * (extInfo) and the token request of the payment check; for the rule list, the rules and
 * whether one more can be added.
 */
public class FundAutoTransferInApplyResult extends CommonResult {
    public FundAutoTransferInRuleSetResult fundAutoTransferRuleSetResult;
    public Map<String, String> extInfo;
    public PasswordTokenCreator passwordTokenCreator;
    public RuleListResult ruleListResult;
    public boolean canAddRule;
}
