package com.alipay.mobilewealth.biz.service.gw.result.family;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * Whether the user has opened the money fund: state "FUND" (opened), "FAMILY" (through a family
 * account, whose page jumpUrl opens) or anything else (not opened).
 */
public class FamilyYebOpenInfoResult extends CommonResult {
    public String state;
    public String jumpUrl;
}
