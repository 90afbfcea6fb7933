package com.alipay.mobilewealth.biz.service.gw.result.account;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/** The raised quota: the success message (successTips) and the new quota's description. */
public class AccountQuotaUpgradeResult extends CommonResult {
    public String successTips;
    public String quotaDesc;
}
