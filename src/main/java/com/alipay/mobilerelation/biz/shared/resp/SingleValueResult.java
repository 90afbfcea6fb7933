package com.alipay.mobilerelation.biz.shared.resp;

import com.alipay.mobilerelation.common.service.facade.result.BaseResult;

/** A result with the one value asked for: the user's signature. */
public class SingleValueResult extends BaseResult {
    public String signature;
}
