package com.alipay.mobilewealth.biz.service.gw.api.mfund;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferInSetReq;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The transfers into the money fund.
 */
public interface FundTransferInManager {
    /** Turns the balance's automatic transfer in on (keeping leftAmount in the balance) or off. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.mfund.transferIn.autoTransferInSet")
    CommonResult autoTransferInSet(FundAutoTransferInSetReq req);
}
