package com.alipay.mobilewealth.biz.service.gw.api.bank;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilewealth.biz.service.gw.request.bank.RemoveBankCardReq;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The wealth gateway's bank card operations.
 */
public interface BankCardOperationManager {
    @OperationType("alipay.mobilewealth.bankcard.removeBankCard")
    CommonResult removeBankCard(RemoveBankCardReq req);
}
