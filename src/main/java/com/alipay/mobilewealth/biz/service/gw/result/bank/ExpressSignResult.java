package com.alipay.mobilewealth.biz.service.gw.result.bank;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/** The card's signing: on success the sign id and the page to return to. */
public class ExpressSignResult extends CommonResult {
    public String signId;
    public String returnUrl;
}
