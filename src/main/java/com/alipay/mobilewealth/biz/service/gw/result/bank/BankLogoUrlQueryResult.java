package com.alipay.mobilewealth.biz.service.gw.result.bank;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The answer to a bank's logo query: the address of the logo image.
 */
public class BankLogoUrlQueryResult extends CommonResult {
    public String bankLogoUrl;
}
