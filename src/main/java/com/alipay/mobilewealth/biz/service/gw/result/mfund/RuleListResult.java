package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferSetRule;

import java.io.Serializable;
import java.util.List;

/**
 * The user's automatic transfer rules.
 */
public class RuleListResult implements Serializable {
    public List<TransferSetRule> rules;
}
