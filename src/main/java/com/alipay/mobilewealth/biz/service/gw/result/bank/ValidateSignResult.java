package com.alipay.mobilewealth.biz.service.gw.result.bank;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The bank's check of the card's fields: whether an SMS code (sent to mobileNo) or the payment
 * password (its type and note) must follow, the cache key for the signing, or, signed already,
 * the sign id and the page to return to.
 */
public class ValidateSignResult extends CommonResult {
    public String expressCacheKey;
    public boolean needSmsCheck;
    public String mobileNo;
    public boolean needValidatePsw;
    public String passwordType;
    public String passwordMemo;
    public String signId;
    public String returnUrl;
}
