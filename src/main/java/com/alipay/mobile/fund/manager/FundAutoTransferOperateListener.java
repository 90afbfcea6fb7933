package com.alipay.mobile.fund.manager;

/**
 * A rule list page, told when one of its rules was removed.
 */
public interface FundAutoTransferOperateListener {
    void onRuleRemoved(String ruleId);
}
