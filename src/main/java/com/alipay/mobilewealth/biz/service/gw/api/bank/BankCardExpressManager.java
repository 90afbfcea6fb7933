package com.alipay.mobilewealth.biz.service.gw.api.bank;

import com.alipay.mobilewealth.biz.service.gw.request.bank.InputElementReq;
import com.alipay.mobilewealth.biz.service.gw.request.bank.SignReq;
import com.alipay.mobilewealth.biz.service.gw.request.bank.SignValidateReq;
import com.alipay.mobilewealth.biz.service.gw.result.bank.ExpressSignResult;
import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;
import com.alipay.mobilewealth.biz.service.gw.result.bank.ValidateSignResult;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The wealth gateway's express (quick pay) card signing, step by step: which fields the card
 * needs, the bank's check of them, the SMS code's resending, the signing. No operation type is
 * known from the tree, so the RPC stand-in answers these by facade and method.
 */
public interface BankCardExpressManager {

    InputElementResult getInputElementV901(InputElementReq req);

    ValidateSignResult signValidateV901(SignValidateReq req);

    CommonResult resendCheckCode(String expressCacheKey);

    ExpressSignResult signExpress(SignReq req);
}
